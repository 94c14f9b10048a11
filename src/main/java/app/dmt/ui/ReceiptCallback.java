/*
 * Pairs a DMTReceipt with an integer mode; the receipt's click listener passes it to
 * handlePrintAction.
 */
package app.dmt.ui;

import com.fennotro.banking.dmt.DMTReceipt;

public final class ReceiptCallback implements Callback {
    public final int mode;
    public final DMTReceipt receipt;

    public ReceiptCallback(DMTReceipt receipt, int mode) {
        this.mode = mode;
        this.receipt = receipt;
    }
}
