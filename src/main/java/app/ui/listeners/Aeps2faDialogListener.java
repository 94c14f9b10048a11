/*
 * A dialog button listener for AEPSLogin2FA whose behaviour depends on action. Action 0 asks the
 * activity to check location permission. Action 1 finishes it with RESULT_OK and an intent naming
 * AEPSActivity. Any other value only dismisses the dialog.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.fennotro.banking.aeps.AEPSActivity;
import com.fennotro.banking.aeps.AEPSLogin2FA;

public final class Aeps2faDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final AEPSLogin2FA activity;

    public Aeps2faDialogListener(AEPSLogin2FA activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                activity.checkLocationPermission();
                break;
            case 1:
                activity.setResult(Activity.RESULT_OK, new Intent(activity, AEPSActivity.class));
                activity.finish();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
