/*
 * Constructing a holder at once shows a progress dialog over the activity, and the static
 * finishLoading takes it down again.
 */
package app.requests;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A screen with a request under way: a progress dialog covers it from construction until
 * finishLoading.
 */
public class ActivityHolder {
    public final Activity activity;
    public final ProgressDialog progress;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
        this.progress = new ProgressDialog(activity);
        // Back presses and outside taps cannot close the dialog, so only finishLoading removes it.
        progress.setCancelable(false);
        progress.show();
    }

    public static void finishLoading(ActivityHolder holder) {
        // Checking isShowing first makes a second finishLoading call do nothing.
        if (holder.progress.isShowing()) {
            holder.progress.dismiss();
        }
    }
}
