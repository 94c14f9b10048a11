/*
 * A printer-picker dialog listener shared by three receipt screens, with mode choosing the screen:
 * 0 for ViewStatement, 1 for DMTReceipt, and any other value for RechargeReceipt. A list click
 * stores the chosen PrinterDevice on the host, and the positive button clears it to null. The
 * host's print or connect method then runs with a callback built with mode 1.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.fennotro.banking.aeps.ViewStatement;
import com.fennotro.banking.dmt.DMTReceipt;
import com.fennotro.home.RechargeReceipt;

import base.BaseActivity;
import app.dmt.ui.ReceiptCallback;
import app.home.ui.RechargeReceiptListener;
import printer.PrinterDevice;

public final class ReceiptSelectionListener implements DialogInterface.OnClickListener {
    public final BaseActivity host;
    public final PrinterDevice[] items;
    public final int mode;

    /**
     * host must be the screen type that matches mode, since each branch casts it. A mismatch
     * throws ClassCastException.
     */
    public ReceiptSelectionListener(BaseActivity host, PrinterDevice[] items, int mode) {
        this.mode = mode;
        this.items = items;
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                ViewStatement statement = (ViewStatement) host;

                // BUTTON_POSITIVE is -1, so it never collides with a list index. List clicks pass
                // which from 0 upward, so which 2 picks items[2].
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    statement.selectedPrinter = null;
                } else {
                    int NO_ACTION = ViewStatement.NO_ACTION;
                    statement.selectedPrinter = items[which];
                }
                statement.printViaBluetooth(new PrintRequest(statement, 1));
                break;

            case 1:
                DMTReceipt receipt = (DMTReceipt) host;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    receipt.printer = null;
                } else {
                    int INITIAL_MODE = DMTReceipt.INITIAL_MODE;
                    receipt.printer = items[which];
                }

                // Runs after either choice, so a cleared printer also reaches handlePrintAction.
                receipt.handlePrintAction(new ReceiptCallback(receipt, 1));
                break;
            default:
                RechargeReceipt receipt2 = (RechargeReceipt) host;
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    receipt2.printerHelper = null;
                } else {
                    int MODE_NONE = RechargeReceipt.MODE_NONE;
                    receipt2.printerHelper = items[which];
                }
                // Same flow as the other branches: connectPrinter runs whether a printer was
                // picked or cleared.
                receipt2.connectPrinter(new RechargeReceiptListener(receipt2, 1));
                break;
        }
    }
}
