package app.home.ui;

import com.fennotro.home.RechargeReceipt;

import ui.PrinterCallback;

/**
 * Pairs a RechargeReceipt with an id for its print actions (PrinterCallback).
 */
public final class RechargeReceiptListener implements PrinterCallback {

    public final int id;
    public final RechargeReceipt activity;

    public RechargeReceiptListener(RechargeReceipt rechargeReceipt, int id) {
        this.id = id;
        this.activity = rechargeReceipt;
    }
}
