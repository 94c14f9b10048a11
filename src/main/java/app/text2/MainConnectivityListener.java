/*
 * Dialog action handler for the main screen's connectivity error. Kind 1 exits the process, kind 2
 * dismisses and reruns checkDeviceSecurity, and any other kind opens network settings.
 */
package app.text2;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.fennotro.MainActivity;

/**
 * Routes connectivity-failure dialog actions: open network settings, exit, or check device security again.
 */
public final class MainConnectivityListener implements dialogs.ActionHandler {
    public final int kind;
    public final MainActivity activity;

    public MainConnectivityListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(dialogs.ActionCallback callback) {
        switch (kind) {
        default:
            int deviceVersion = Build.VERSION.SDK_INT;
            // From Build.VERSION_CODES.Q the internet connectivity panel opens and the dialog
            // stays up. Older releases dismiss the dialog and open settings for a result with
            // request code 101, using wireless settings from O onward and general settings before
            // that.
            if (deviceVersion >= Build.VERSION_CODES.Q) {
                activity.startActivity(new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY));
            } else {
                callback.dismiss();
                int requestCode = 101;
                String action = (deviceVersion >= Build.VERSION_CODES.O) ? Settings.ACTION_WIRELESS_SETTINGS : Settings.ACTION_SETTINGS;
                activity.startActivityForResult(new Intent(action), requestCode);
            }
            break;
        case 1:
            callback.dismiss();
            System.exit(0);
            break;
        case 2:
            callback.dismiss();
            activity.checkDeviceSecurity();
            break;
    }
    }
}
