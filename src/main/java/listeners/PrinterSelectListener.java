/*
 * Connects the printer list dialog to the receipt's print flow.
 */
package listeners;

import android.content.DialogInterface;

import app.dmt.ui.ReceiptCallback;
import com.fennotro.banking.dmt.DMTReceipt;

import printer.PrinterDevice;

/**
 * The pick in the money-transfer receipt's list of Bluetooth printers: the chosen printer is kept
 * on the receipt, which is then printed on it (a print action of the given mode, non-zero).
 */
public final class PrinterSelectListener implements DialogInterface.OnClickListener {
    public final DMTReceipt receipt;
    public final PrinterDevice[] printers;
    public final int mode;

    public PrinterSelectListener(DMTReceipt receipt, PrinterDevice[] printers, int mode) {
        this.receipt = receipt;
        this.printers = printers;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the list is gone before printing begins.
        dialog.dismiss();
        // which is the tapped index, so printers must be in the same order as the list shown.
        receipt.printer = printers[which];
        // The chosen printer is stored before the print action starts, so it is already in place
        // when printing runs.
        receipt.handlePrintAction(new ReceiptCallback(receipt, mode));
    }
}
