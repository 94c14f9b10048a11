/*
 * Holds only fields, which users read and post on directly.
 */
package helpers;

import android.os.Handler;
import android.os.Looper;

/**
 * The state of a click throttle (ThrottledClickListener): a pending message on handler marks
 * the time, delay milliseconds, in which further clicks are dropped.
 */
public final class ViewHelper {
    /**
     * Bound to the main looper, so posted messages run on the UI thread whichever thread built
     * this.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long delay;
}
