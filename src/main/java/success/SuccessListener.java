/*
 * Logs each successful removal of a screen's location updates.
 */
package success;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success of removing a screen's location updates once it has its location; only logged.
 */
public final class SuccessListener implements OnSuccessListener {
    public final Object activity;
    public final int kind;

    public SuccessListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        // Neither result nor the stored activity and kind change the log line; every screen writes
        // the same message under the LocationUpdates tag.
        Log.d("LocationUpdates", "Location callback removed.");
    }
}
