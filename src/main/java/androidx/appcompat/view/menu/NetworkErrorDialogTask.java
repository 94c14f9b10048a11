/*
 * Takes the failed request's context, error, URL and screen: the context supplies the strings, the
 * screen hosts the dialog. Logging always happens; the dialog only when the screen is still open.
 */
package androidx.appcompat.view.menu;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.fennotro.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

/**
 * Run on the UI thread after a request failed with a network error: logs the URL and the error,
 * then shows an error dialog that says what went wrong.
 */
public class NetworkErrorDialogTask implements Runnable {
    public final Context a;
    public final Object b;
    public final String c;
    public final Activity d;
    public final int e;

    public NetworkErrorDialogTask(Context context, Object error, String url, Activity activity, int kind) {
        this.a = context;
        this.b = error;
        this.c = url;
        this.d = activity;
        this.e = kind;
    }

    @Override
    public void run() {
        // The URL goes into the crash log as a breadcrumb; only errors that are Throwables are
        // also recorded as exceptions.
        FirebaseCrashlytics.getInstance().log(c);
        if (b instanceof Throwable) {
            FirebaseCrashlytics.getInstance().recordException((Throwable) b);
        }
        // Logging has already happened; no dialog is shown on a screen that is closing.
        if (d.isFinishing()) {
            return;
        }
        int message;
        // The Volley error type picks the text: no connection, timeout, and the generic message
        // for every other error, such as a server or parse error.
        if (b instanceof NoConnectionError) {
            message = R.string.network_error_no_connection;
        } else if (b instanceof TimeoutError) {
            message = R.string.network_error_timeout;
        } else {
            message = R.string.network_error_generic;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(d);
        builder.setTitle(a.getResources().getString(2132017523));
        builder.setMessage(a.getResources().getString(message));
        // Not cancelable, so the dialog closes only through its positive button, which dismisses
        // it.
        builder.cancelable = false;
        builder.animationRes = 2131951621;
        builder.setPositiveButton(a.getResources().getString(android.R.string.ok), 2131230995, ActionCallback::dismiss);
        ActionCallback dialog = builder.build();
        // Set after build, once the dialog's animation view exists, so the animation fits inside
        // it.
        dialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.show();
    }
}
