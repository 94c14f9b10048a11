/*
 * When the task completes, whether it succeeded or failed, the task's success flag is logged at
 * debug level under the LocationUpdates tag.
 */
package app.text2;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Completion of removing a screen's location updates once it has its location; only logged.
 */
public final class LoginCompleteListener implements OnCompleteListener {
    public final Object activity;
    public final int kind;

    public LoginCompleteListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        // isSuccessful is false for both failed and cancelled tasks, so the log cannot tell those
        // two apart.
        Log.d("LocationUpdates", "Location callback removed: " + task.isSuccessful());
    }
}
