/*
 * Handles clicks on the AEPS bank shortcuts. Three modes check the chip in the activity's bank
 * chip group whose label matches a fixed bank name. Any other mode opens a bank picker screen for
 * a result. This class never sets the selected bank itself; it only changes which chip is checked.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.material.chip.Chip;
import com.fennotro.banking.aeps.AEPSActivity;
import com.fennotro.banking.aeps.SelectBank;

public final class BankChipClickListener implements View.OnClickListener {
    public final int mode;
    public final AEPSActivity activity;

    // mode 0 = STATE BANK OF INDIA chip
    // mode 1 = AXIS BANK chip
    // mode 2 = ICICI Bank chip
    // any other mode -> opens SelectBank activity
    public BankChipClickListener(AEPSActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // Chips are matched by their visible text with case ignored, so "State Bank of
                // India" also matches. The loop stops at the first match, and if no chip carries
                // the label nothing is checked. Every child is cast to Chip, so the group must
                // contain only chips.
                for (int i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("STATE BANK OF INDIA")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            case 1:
                for (int i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("AXIS BANK")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < activity.bankChipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) activity.bankChipGroup.getChildAt(i);
                    if (chip.getText().toString().equalsIgnoreCase("ICICI Bank")) {
                        chip.setChecked(true);
                        break;
                    }
                }
                break;
            default:
                // The activity's bank list goes to the picker as the "BankList" extra. Request
                // code 3333 is the value the activity's result handling must match to recognise
                // this return.
                Intent intent = new Intent(activity, SelectBank.class);
                intent.putExtra("BankList", activity.banks);
                activity.startActivityForResult(intent, 3333);
                break;
        }
    }
}
