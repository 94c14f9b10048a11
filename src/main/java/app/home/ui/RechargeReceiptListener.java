package app.home.ui;

import com.fennotro.home.RechargeReceipt;

/**
 * Pairs a RechargeReceipt with an id for ItemSelectionListener callbacks.
 */
public final class RechargeReceiptListener implements ItemSelectionListener {

    public final int id;
    public final RechargeReceipt activity;

    public RechargeReceiptListener(RechargeReceipt rechargeReceipt, int id) {
        this.id = id;
        this.activity = rechargeReceipt;
    }
}
