/*
 * Routes taps on dashboard menu tiles to the matching screen, choosing the target by comparing the
 * tile's caption with string resources rather than by an id. The type given at construction picks
 * one of two caption sets: zero for the remittance group, anything else for the AEPS group. Most
 * matches start an activity on the dashboard and pass extras that some screens read. One caption
 * (R.string.string_03ff) instead opens a two-button dialog whose buttons are wired to
 * DialogButtonClickListener. A caption matching nothing in its group makes the tap do nothing.
 */
package clicks;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.fennotro.R;
import com.fennotro.banking.MoneyTransferDashboard;
import com.fennotro.banking.aeps.AEPSLogin;
import com.fennotro.banking.aeps.AEPSMenu;
import com.fennotro.banking.dmt.DMTMobileVerification;
import com.fennotro.banking.dmt.DMTTransactionHistory;
import com.fennotro.banking.dmt.DMTWalletSummary;
import com.fennotro.home.add_money.FundRequest;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FundTransfer;

import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import ui.ViewHelper;

import app.network.CodeMessage;

public final class DashboardClickListener implements View.OnClickListener {
    /**
     * Selects the caption group: 0 is the remittance list, and every other value falls to the
     * default branch.
     */
    public final int type;
    public final MoneyTransferDashboard dashboard;
    /**
     * Only its message field is read. It must hold the caption text exactly as the resource string
     * in the current locale, or no branch matches.
     */
    public final CodeMessage item;

    public DashboardClickListener(MoneyTransferDashboard moneyTransferDashboard, CodeMessage codeMessage, int type) {
        this.type = type;
        this.dashboard = moneyTransferDashboard;
        this.item = codeMessage;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        boolean debitFlag;
        boolean creditFlag;
        switch (this.type) {
            case 0:
                // Captions are compared with equals, so a caption differing from the resource in
                // case or spacing counts as unknown and the tap is ignored.
                if (this.item.message.equals(this.dashboard.getResources().getString(R.string.remitter))) {
                    intent = new Intent(this.dashboard, DMTMobileVerification.class);
                } else {
                    String title = this.item.message;
                    if (title.equals(this.dashboard.getResources().getString(R.string.remittance_transaction_history))) {
                        intent = new Intent(this.dashboard, DMTTransactionHistory.class);
                        // History, wallet summary, dispute summary and add-money screens in this
                        // group all receive isDMT=true. The same history and wallet screens opened
                        // from the other group get no such extra.
                        intent.putExtra("isDMT", true);
                    } else if (title.equals(this.dashboard.getResources().getString(R.string.dmt_wallet_summary))) {
                        intent = new Intent(this.dashboard, DMTWalletSummary.class);
                        intent.putExtra("isDMT", true);
                    } else if (title.equals(this.dashboard.getResources().getString(R.string.dispute_summary))) {
                        intent = new Intent(this.dashboard, DisputeSummary.class);
                        intent.putExtra("isDMT", true);
                    } else {
                        if (title.equals(this.dashboard.getResources().getString(R.string.funds_tranfer))) {
                            intent = new Intent(this.dashboard, FundTransfer.class);
                            // Passes the dashboard's showOptionA and showOptionB as the credit and
                            // debit flags. They are read at tap time, so a later change to those
                            // fields is seen by the next tap.
                            creditFlag = this.dashboard.showOptionA;
                            intent.putExtra("is_credit", creditFlag);
                            debitFlag = this.dashboard.showOptionB;
                            intent.putExtra("is_debit", debitFlag);
                            intent.putExtra("is_dmt_wallet", true);
                        } else if (title.equals(this.dashboard.getResources().getString(R.string.add_money_request))) {
                            intent = new Intent(this.dashboard, FundRequest.class);
                            intent.putExtra("isDMT", true);
                        } else {
                            // Unknown caption: this returns before startActivity, so nothing
                            // opens.
                            return;
                        }
                    }
                }
                this.dashboard.startActivity(intent);
                return;
            default:
                if (this.item.message.equals(this.dashboard.getResources().getString(R.string.aeps))) {
                    // aepsLoginEnabled is a boxed Boolean read through booleanValue, so it has to
                    // be set before any AEPS tile can be tapped. True goes straight to the menu
                    // and false to the login screen.
                    if (this.dashboard.aepsLoginEnabled.booleanValue()) {
                        intent = new Intent(this.dashboard, AEPSMenu.class);
                    } else {
                        intent = new Intent(this.dashboard, AEPSLogin.class);
                    }
                } else {
                    String title = this.item.message;
                    if (title.equals(this.dashboard.getResources().getString(R.string.string_03ff))) {
                        AlertBuilder alertBuilder = new AlertBuilder(this.dashboard);
                        View inflate = LayoutInflater.from(this.dashboard).inflate(R.layout.popup_select_account_type, null);
                        RoundRectView roundRectView = (RoundRectView) inflate.findViewById(R.id.btnCreditCard);
                        RoundRectView roundRectView2 = (RoundRectView) inflate.findViewById(R.id.btnAEPS);
                        alertBuilder.setView(inflate);
                        AlertDialog create = alertBuilder.create();
                        // Colour 0 is fully transparent, so the default dialog frame is not drawn
                        // behind the inflated buttons. The window is taken after create, once the
                        // dialog has one.
                        create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        create.show();
                        // Listeners are attached after show. Each receives the dialog so it can
                        // dismiss it before navigating: option 0 goes to the credit-card button
                        // and 1 to the AEPS button.
                        roundRectView.setOnClickListener(new DialogButtonClickListener(this.dashboard, create, 0));
                        roundRectView2.setOnClickListener(new DialogButtonClickListener(this.dashboard, create, 1));
                        ViewHelper.equalizeSize(roundRectView, roundRectView2);
                        return;
                    } else if (title.equals(this.dashboard.getResources().getString(R.string.remittance_transaction_history))) {
                        intent = new Intent(this.dashboard, DMTTransactionHistory.class);
                    } else if (title.equals(this.dashboard.getResources().getString(R.string.dmt_wallet_summary))) {
                        intent = new Intent(this.dashboard, DMTWalletSummary.class);
                    } else {
                        // Unknown caption in this group: nothing opens.
                        return;
                    }
                }
                this.dashboard.startActivity(intent);
                return;
        }
    }
}
