/*
 * Completion listener for a push topic subscription task; its only effect is a debug log line.
 */
package common;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Logs whether subscribing to the user's push topic worked; nothing else depends on it.
 */
public final class SubscribeListener implements OnCompleteListener<Void> {

    @Override
    public final void onComplete(Task<Void> task) {
        // A failure is not retried and its exception is not read, so the app carries on without
        // the subscription.
        if (task.isSuccessful()) {
            Log.d("SubscribeListener", "Subscribed to the notification topic");
        } else {
            Log.d("SubscribeListener", "Subscribing to the notification topic failed");
        }
    }
}
