/*
 * Routes two buttons on the AEPS beneficiary list. One opens the screen's search field in place;
 * the other launches the add-beneficiary screen and expects a result back under request code 1111.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.fennotro.banking.aeps.AEPSAddBeneficiary;
import com.fennotro.banking.aeps.AEPSBeneficiaries;

public final class BeneficiaryButtonListener implements View.OnClickListener {
    public final int mode;
    public final AEPSBeneficiaries activity;

    // mode 0 = expands the search view
    // any other mode -> AEPSAddBeneficiary
    public BeneficiaryButtonListener(AEPSBeneficiaries activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Puts the search view into its expanded, editable state directly, without going
                // through a menu item.
                activity.searchView.onActionViewExpanded();
                break;
            default:
                Intent intent = new Intent(activity, AEPSAddBeneficiary.class);
                activity.startActivityForResult(intent, 1111);
                break;
        }
    }
}
