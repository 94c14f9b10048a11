/*
 * Failure listener for a Play services task: onFailure prints the exception's stack trace and does
 * nothing else.
 */
package app.dmt.ui;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure of removing a screen's location updates; the error is only logged.
 */
public final class DmtFailureListener implements OnFailureListener {
    public final Object activity;
    public final int kind;

    public DmtFailureListener(Object activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception exception) {
        exception.printStackTrace();
    }
}
