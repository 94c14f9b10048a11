/*
 * Handles the button of several location dialogs. It first dismisses the dialog, then casts a to
 * the screen type that b selects and either re-runs that screen's permission or update check or
 * opens a system settings page. The caller must pair each kind with the matching activity, or the
 * cast throws.
 */
package androidx.biometric;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fennotro.HomeActivity;
import com.fennotro.LoginActivity;
import com.fennotro.banking.aeps.AEPSAddBeneficiary;
import com.fennotro.banking.aeps.AEPSLogin;
import com.fennotro.banking.aeps.AEPSSettlement;
import com.fennotro.settings.CustomerBanks;

/**
 * The button of the "location needed" dialogs: it asks for the location permission again, or
 * opens the settings screen the button names. kind picks the screen the dialog belongs to.
 */
public final class LocationDialogClickListener implements DialogInterface.OnClickListener {
    public final Object a;
    public final int b;

    public LocationDialogClickListener(Object activity, int kind) {
        this.a = activity;
        this.b = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissed before the cast, so the dialog is closed even if a wrong kind makes the cast
        // throw.
        dialog.dismiss();
        switch (this.b) {
            case 2:
                ((HomeActivity) this.a).checkForAppUpdate2();
                return;
            case 3: {
                // "Go to settings": the app's own settings page, where the permission is granted.
                LoginActivity activity = (LoginActivity) this.a;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                return;
            }
            case 5:
                ((AEPSAddBeneficiary) this.a).startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return;
            case 6:
                ((AEPSLogin) this.a).checkLocationPermission();
                return;
            case 7:
                ((AEPSSettlement) this.a).checkLocationPermission();
                return;
            default:
                // 10
                ((CustomerBanks) this.a).checkLocationPermission();
        }
    }
}
