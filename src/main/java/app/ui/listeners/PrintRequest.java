/*
 * Pairs a ViewStatement with a mode for ViewStatement.printViaBluetooth. Mode 0 comes from the USB
 * selection dialog's classic option, and mode 1 from the printer picker.
 */
package app.ui.listeners;

import com.fennotro.banking.aeps.ViewStatement;

import app.items.VipNumberItem;

public final class PrintRequest implements VipNumberItem {
    public final int mode;
    public final ViewStatement statement;

    public PrintRequest(ViewStatement statement, int mode) {
        this.mode = mode;
        this.statement = statement;
    }
}
