/*
 * Runs each execute call on its own new thread, sending the jobs one after another, then posts a
 * single result to the main looper. Only the last error message survives, and a call with no jobs
 * counts as success.
 */
package app.printing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.network.AppHelper;
import app.ui.listeners.PrintFinishedCallback;

/**
 * Prints receipts away from the main thread: each job's printer is connected, sent the job and
 * released; the callback then hears whether all went through, and a failure is also shown. kind
 * tells the printer's link (0 Bluetooth, 1 USB); both print the same way.
 */
public class PrintTask {
    public final Context context;
    public final PrintFinishedCallback callback;
    public final int kind;

    public PrintTask(Context context, PrintFinishedCallback callback, int kind) {
        this.context = context;
        this.callback = callback;
        this.kind = kind;
    }

    public void execute(final PrintJob... jobs) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = null;
            for (PrintJob job : jobs) {
                // A missing job or printer marks the run as failed but lets later jobs still
                // print. It also skips the finally, so nothing is disconnected for it.
                if (job == null || job.target == null) {
                    error = "No printer selected";
                    continue;
                }
                try {
                    job.target.connect(context);
                    job.target.write(job.toBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e.getMessage() != null ? e.getMessage() : "Unable to print";
                } finally {
                    // Runs even when connect or write threw, so each attempted printer is released
                    // before the next job starts.
                    job.target.disconnect();
                }
            }
            // Copied to a final local so the main-thread lambda can read it.
            final String failure = error;
            main.post(() -> {
                if (failure == null) {
                    callback.onPrintFinished();
                } else {
                    AppHelper.showStatusToast(context, 3, failure);
                    callback.onPrintError();
                }
            });
        }).start();
    }
}
