/*
 * Routes one of the beneficiaries screen's clicks by kind: the add path passes the remitter number
 * to the add screen, and any other kind expands the screen's searchView.
 */
package ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.banking.dmt.DMTAddBeneficiary;
import com.fennotro.banking.dmt.DMTBeneficiaries;

/**
 * Clicks of the DMT beneficiaries screen. Kind 0 (the add button) opens DMTAddBeneficiary for the
 * shown remitter, whose RESULT_OK (request 1111) reloads the list; kind 1 expands the search view.
 */
public final class ClickListener implements View.OnClickListener {
    public final DMTBeneficiaries activity;
    public final int kind;

    public ClickListener(DMTBeneficiaries activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(activity, DMTAddBeneficiary.class);
                // Trimmed so stray spaces typed around the number do not reach the add screen.
                intent.putExtra("MobileNumber", activity.mobileView.getText().toString().trim());
                activity.startActivityForResult(intent, 1111);
                break;
            // Any kind other than 0 lands here, not only 1.
            default:
                activity.searchView.onActionViewExpanded();
                break;
        }
    }
}
