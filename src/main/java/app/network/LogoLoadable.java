/*
 * Single-method callback, onDone, taking no arguments, signalling completion to its implementer.
 */
package app.network;

public abstract interface LogoLoadable {
    void onDone();
}
