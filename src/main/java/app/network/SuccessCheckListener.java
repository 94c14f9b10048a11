/*
 * Completion listener that reads the task's success flag, discards it and does nothing else.
 */
package app.network;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SuccessCheckListener implements OnCompleteListener {
    @Override
    public final void onComplete(Task task) {
        task.isSuccessful();
    }
}
