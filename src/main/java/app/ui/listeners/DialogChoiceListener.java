/*
 * Closes a result dialog on the AEPS screen and then ends the activity only for certain outcome
 * codes or when a flag forces it. In every other case the user stays on the screen after the
 * dialog closes.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.fennotro.banking.aeps.AEPSActivity;

public final class DialogChoiceListener implements View.OnClickListener {
    public final int mode;
    public final AEPSActivity activity;
    public final AlertDialog dialog;
    public final String code;
    public final Boolean finishFlag;

    // Both modes dismiss the dialog and finish the activity for codes "1" and "3" or when the flag is set
    public DialogChoiceListener(AEPSActivity activity, AlertDialog dialog, String code, Boolean finishFlag, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
        this.code = code;
        this.finishFlag = finishFlag;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                // Example: with code "2" and finishFlag false, the dialog closes and the activity
                // stays open. Both values must be non-null, because equals is called on code and
                // the Boolean is unboxed in this condition.
                if (code.equals("1") || code.equals("3") || finishFlag) {
                    activity.finish();
                }
                break;
            default:
                dialog.dismiss();
                if (code.equals("1") || code.equals("3") || finishFlag) {
                    activity.finish();
                }
                break;
        }
    }
}
