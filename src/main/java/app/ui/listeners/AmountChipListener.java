/*
 * Fills the activity's amount field with a preset value when a chip in an amount chip group is
 * checked, by matching the checked chip id against five fixed ids.
 */
package app.ui.listeners;

import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.AEPSActivity;

public final class AmountChipListener implements ChipGroup.OnCheckedChangeListener {
    public final AEPSActivity activity;

    public AmountChipListener(AEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        int position = AEPSActivity.ZERO;
        // An id that matches none of the five, including -1 when the group is cleared, keeps this
        // empty string, so the amount field is cleared. For example, id 2131362054 writes "2000".
        String amount = "";
        if (checkedId == 2131362052) {
            amount = "1000";
        } else if (checkedId == 2131362054) {
            amount = "2000";
        } else if (checkedId == 2131362055) {
            amount = "3000";
        } else if (checkedId == 2131362056) {
            amount = "5000";
        } else if (checkedId == 2131362053) {
            amount = "10000";
        }
        activity.amountInput.setText(amount);
    }
}
