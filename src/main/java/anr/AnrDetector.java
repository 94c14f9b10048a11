/*
 * Reports when this app's own process is listed as not responding. It reads ActivityManager's
 * error-state entries, and for each not-responding entry whose uid matches this process it turns
 * the main looper thread's stack frames into a JSON array string. That string and the entry's
 * short message go to d_2.d(...).show(). The static lastStackTrace keeps the last trace shown, so
 * the same trace on a later call is skipped, as is a failed HashUtils.isForeground check. Nothing
 * runs while ErrorHandler reports this class disabled, and any throwable is handed to
 * ErrorHandler.handleException.
 */
package anr;

import android.app.ActivityManager;
import android.os.Looper;

import com.bumptech.glide.d_2;

import support.HashUtils;

import checks.DateFormatter;

import errors.ErrorHandler;

import cache.LruCache;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;

public abstract class AnrDetector{
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public static String lastStackTrace = "";
    public static final LruCache stackCache = new LruCache(15);
    /**
     * Read once at class load; only error entries carrying this uid are acted on.
     */
    public static final int appUid = android.os.Process.myUid();

    public static final void reportAnr(final ActivityManager activityManager) 
    {
        if (ErrorHandler.isDisabled((Class<?>)AnrDetector.class)) {
            return;
        }
        try {
            String stackTrace;
            List<ActivityManager.ProcessErrorStateInfo> processesInErrorState = activityManager.getProcessesInErrorState();
            // A null list means there are no entries, so the loop is skipped.
            if (processesInErrorState != null) {
                for (final ActivityManager.ProcessErrorStateInfo processError : processesInErrorState) {
                    int appUid = processError.uid;
                    int processState = processError.condition;
                    // The local appUid shadows the field, so the field is named through the class
                    // here.
                    if (processState == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && AnrDetector.appUid == appUid) {
                        String shortMsg = processError.shortMsg;
                        Looper looper = Looper.getMainLooper();
                        Thread anrThread = looper.getThread();
                        // The frames come from the main thread of the running process, not from
                        // the error entry, which holds only the message.
                        StackTraceElement[] stackTrace2 = anrThread.getStackTrace();
                        JSONArray Splog_array = new JSONArray();

                        for (StackTraceElement t : stackTrace2) {
                            Splog_array.put(t.toString());
                        }

                        stackTrace = Splog_array.toString();
                        String lastStackTrace2 = lastStackTrace;
                        if (DateFormatter.areEqual(stackTrace, lastStackTrace2) || !HashUtils.isForeground(anrThread)) 
                        {
                            continue;
                        }
                        lastStackTrace = stackTrace;
                        d_2.d(shortMsg, stackTrace).show();
                    }
                }
            }
        }
        catch (Throwable t2) {
            ErrorHandler.handleException((Class)AnrDetector.class, t2);
        }
    }
}
