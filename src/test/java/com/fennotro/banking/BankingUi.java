/*
 * Helpers for Robolectric tests of the banking screens. listen swaps System.out for a PrintStream
 * that passes every byte on to the previous stream and also appends it to a shared log, and
 * lastOtp scans that log. So listen must run before the output that carries the OTP is printed.
 * toast reads the message view of Robolectric's latest toast, and tap clicks by climbing from a
 * shown text to its nearest clickable ancestor.
 */
package com.fennotro.banking;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fennotro.R;

import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test support for the banking screens: taps a tile or row by its text as a user does, reads the
 * app's status toast, and reads the OTPs the stand-in sends (it prints them, as the SMS would
 * carry them) from its log.
 */
public final class BankingUi {
    /**
     * Captures exactly six digits followed by " for ". In "OTP 123456 for x", group 1 is 123456.
     */
    private static final Pattern OTP = Pattern.compile("OTP (\\d{6}) for ");
    /**
     * Shared by every test in the JVM and never cleared here, so it keeps growing across tests. It
     * is guarded by its own monitor because any thread may print.
     */
    private static final StringBuilder log = new StringBuilder();
    private static PrintStream tee;

    private BankingUi() {
    }

    /**
     * Starts reading the stand-in's log (again, where the test runner has put its own stream back);
     * call before the step that sends the OTP.
     */
    public static synchronized void listen() {
        // Returns early while our tee is still installed, so repeated calls don't stack wrappers.
        // If the runner has put its own stream back, a new tee wraps whatever is current.
        if (System.out == tee) return;
        PrintStream out = System.out;
        tee = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (log) {
                    log.append((char) b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (log) {
                    log.append(new String(b, off, len));
                }
            }
        }, true);
        System.setOut(tee);
    }

    /** The last OTP the stand-in sent. */
    public static String lastOtp() {
        synchronized (log) {
            Matcher m = OTP.matcher(log);
            // Every match overwrites code, so the most recent OTP wins. The result is null when
            // nothing matching was logged since listen began.
            String code = null;
            while (m.find()) code = m.group(1);
            return code;
        }
    }

    /** The message of the app's last status toast (a toast with its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Expects a toast built with a custom view that holds txtMessage.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txtMessage)).getText().toString();
    }

    /** Taps the visible item that shows the text: the nearest clickable view around it. */
    public static void tap(Activity activity, String text) {
        View label = com.fennotro.settings.Ui.withText(activity.getWindow().getDecorView(), text);
        if (label == null) throw new AssertionError("nothing shows " + text);
        View target = label;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
    }
}
