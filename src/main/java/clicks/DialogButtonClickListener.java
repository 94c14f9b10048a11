/*
 * Handles the two buttons of the account-type popup built by DashboardClickListener. Each button
 * first dismisses the dialog and then starts its screen from the dashboard, so the popup is
 * already closed when the user returns.
 */
package clicks;

import android.content.Intent;
import android.view.View;

import com.fennotro.banking.MoneyTransferDashboard;
import com.fennotro.banking.aeps.AEPSBeneficiaries;
import com.fennotro.banking.aeps.SettlementTransfer;

import androidx.appcompat.app.AlertDialog;

public final class DialogButtonClickListener implements View.OnClickListener {
    /**
     * Option 0 opens settlement transfer, and any other value opens the AEPS beneficiary list.
     */
    public final int option;
    public final MoneyTransferDashboard dashboard;
    public final AlertDialog dialog;

    public DialogButtonClickListener(MoneyTransferDashboard moneyTransferDashboard, AlertDialog alertDialog, int option) {
        this.option = option;
        this.dashboard = moneyTransferDashboard;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.option) {
            case 0:
                this.dialog.dismiss();
                Intent intent = new Intent(this.dashboard, SettlementTransfer.class);
                // Integer.valueOf(1) is a boxed value, so this call resolves to the Serializable
                // overload of putExtra rather than the int one.
                intent.putExtra("SettlementType", Integer.valueOf(1));
                this.dashboard.startActivity(intent);
                return;
            default:
                this.dialog.dismiss();
                this.dashboard.startActivity(new Intent(this.dashboard, AEPSBeneficiaries.class));
                return;
        }
    }
}
