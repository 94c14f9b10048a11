/*
 * Holds one static helper that completes a waiting TaskCompletionSource without a result.
 */
package app.camera;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Reports the end of a camera step to whoever waits on it.
 */
public final class HtmlTagBuilder {

    /**
     * Private, so the class is never instantiated.
     */
    private HtmlTagBuilder() {
    }

    /** Completes the waiting task (a TaskCompletionSource) with no result, if it is not done yet. */
    public static void report(Object pending) {
        ((TaskCompletionSource) pending).trySetResult(null);
    }
}
