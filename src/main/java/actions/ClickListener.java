/*
 * Routes a tap on a list row to one of three actions chosen by kind, using the adapter's host
 * screen and the row's object. The host and the item are cast to the types that kind expects, so a
 * listener must be built with the kind that matches the screen its adapter lives in. Kind 2 starts
 * another screen, kind 6 sends an encrypted request whose reply goes back to the adapter, and
 * every other kind dismisses a dialog.
 */
package actions;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.reports.MemberProfitReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.reports.MemberTransactionHistoryDetails;
import com.fennotro.reports.WalletTopup;
import com.fennotro.settings.EditMember;
import com.fennotro.settings.MyCommission;

import java.io.Serializable;
import java.util.HashMap;

import app.dmt.ui.ListItemAdapter;
import app.listeners.Commission;
import app.network.ApiUrls;
import app.network.AppHelper;

/**
 * Clicks of ListItemAdapter rows; kind picks the action and item is the row's object. 2: a member
 * of the member list opens the screen its list was opened for (profit report, wallet top-up
 * report, edit member, else the member's transactions) with the member as "Details". 6: a
 * commission row asks for the slabs of its operator; the reply comes back to the adapter, which
 * shows them in a dialog. 7: closes that dialog.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final ListItemAdapter adapter;
    public final Object item;

    public ClickListener(int kind, ListItemAdapter adapter, Object item) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                // adapter.host must be a MemberTransactionHistory here. The flags are checked in
                // order, so if several are set the profit report wins over wallet top-up, which
                // wins over edit member.
                MemberTransactionHistory host = (MemberTransactionHistory) adapter.host;
                Class<?> screen;
                if (host.isProfitReport) {
                    screen = MemberProfitReport.class;
                } else if (host.isWalletTopupReport) {
                    screen = WalletTopup.class;
                } else if (host.isEditMember) {
                    screen = EditMember.class;
                } else {
                    screen = MemberTransactionHistoryDetails.class;
                }
                Intent intent = new Intent(host, screen);
                // The row object travels as a Serializable extra, so a row item that is not
                // Serializable fails at this cast.
                intent.putExtra("Details", (Serializable) item);
                host.startActivity(intent);
                return;
            }
            case 6: {
                MyCommission host = (MyCommission) adapter.host;
                HashMap<String, String> params = new HashMap<>();
                // The operator id is encrypted here because the plain EncryptedPostRequest form
                // sends its map values exactly as given.
                params.put("operator_id", AppHelper.encrypt(((Commission) item).operatorId));
                // The adapter is the listener, so the slab reply lands in the adapter; true shows
                // a progress dialog until the reply arrives.
                new EncryptedPostRequest(host, host, ApiUrls.dmtChargesUrl, params, adapter, true).send();
                return;
            }
            // Every kind other than 2 and 6 ends here and treats item as the dialog to close.
            default:
                ((Dialog) item).dismiss();
        }
    }
}
