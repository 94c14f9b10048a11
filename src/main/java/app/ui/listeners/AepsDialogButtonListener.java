/*
 * Closes an AEPS alert dialog when its button is clicked. Depending on the mode fixed at
 * construction, it then either ends the whole activity or puts the activity back on its options
 * layout, so one class serves both buttons of the dialog.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import com.fennotro.banking.aeps.AEPSActivity;

public final class AepsDialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final AEPSActivity activity;
    public final AlertDialog dialog;

    // mode 0 = dismiss and finish the activity
    // any other mode = dismiss and show the options layout again
    public AepsDialogButtonListener(AEPSActivity activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                activity.finish();
                break;
            default:
                dialog.dismiss();
                // Writes service type 3 into the activity's shared field before the options layout
                // reappears, so whatever reads serviceType next sees 3 and not the service that
                // was just in progress.
                activity.serviceType = 3;
                activity.getSupportActionBar().setTitle(2132017333);
                activity.optionsLayout.setVisibility(android.view.View.VISIBLE);
                break;
        }
    }
}
