/*
 * Keeps the activity's selectedBank and its bank text field in step with the bank chip group. When
 * a chip is checked, its label is looked up among the popular banks. When the group is cleared,
 * both are reset.
 */
package app.ui.listeners;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.banking.aeps.AEPSActivity;

import device.rdservice.BankInfo;

public final class BankSelectionListener implements ChipGroup.OnCheckedChangeListener {
    public final AEPSActivity activity;

    public BankSelectionListener(AEPSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(ChipGroup group, int checkedId) {
        int position = 0;
        if (checkedId != -1) {
            Chip chip = (Chip) activity.bankChipGroup.findViewById(checkedId);
            String bankName = chip.getText().toString();
            // Resetting before the search means that a label with no matching popular bank leaves
            // selectedBank null rather than the previous choice. The search is linear, uses exact
            // case-sensitive equality on text, and the first match wins.
            activity.selectedBank = null;
            while (position < activity.popularBanks.size()) {
                BankInfo bank = (BankInfo) activity.popularBanks.get(position);
                if (bankName.equals(bank.text)) {
                    activity.selectedBank = bank;
                    break;
                }
                position++;
            }
            if (activity.selectedBank != null) {
                activity.bankInput.setText(activity.selectedBank.text);
            } else {
                activity.bankInput.setText("");
            }
        } else {
            // A checkedId of -1 means no chip is checked, so the selection and the text are both
            // cleared.
            activity.selectedBank = null;
            activity.bankInput.setText("");
        }
    }
}
