/*
 * Single-method callback that is handed a string named ip on confirmation.
 */
package app.network;

public abstract interface ConfirmCallback {
    void onConfirm(String ip);
}
