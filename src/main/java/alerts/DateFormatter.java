/*
 * Builds and shows one dialog from string resources that cannot be dismissed except by OK. OK then
 * closes either the given screen or that screen together with the ones below it, so the user
 * cannot carry on with a faked location.
 */
package alerts;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.R;

/**
 * The alert shown when a location fix comes from a mock (fake GPS) provider: the screen that
 * needed the location closes once it is acknowledged.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /**
     * Shows the alert on context; OK finishes activity, or with exitApp (the home screen) every
     * screen of the app.
     */
    public static void showMockLocationAlert(Context context, final Activity activity, final boolean exitApp) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.mock_location_title)
                .setMessage(R.string.mock_location_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    dialog.dismiss();
                    if (exitApp) {
                        // finishAffinity ends this activity and the activities below it in the
                        // current task that share its affinity.
                        activity.finishAffinity();
                    } else {
                        activity.finish();
                    }
                })
                .show();
    }
}
