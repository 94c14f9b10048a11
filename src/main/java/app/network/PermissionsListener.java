/*
 * Single-method callback that receives six Boolean flags in one call, in the declared order.
 */
package app.network;

public abstract interface PermissionsListener {
    void onFlags(Boolean read, Boolean write, Boolean call, Boolean loc, Boolean location, Boolean media);
}
