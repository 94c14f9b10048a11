/*
 * The tests drive the whole-process lifecycle by sending events straight to
 * ProcessLifecycleOwner's registry. They rewrite the "background_time" preference to fake time
 * away and answer the request-999 credential screen with RESULT_OK. Each nextStarted call pops one
 * started Intent off the application's queue, so the loops drain whatever sign-in started. The
 * log-out test installs ExitTrap so that System.exit becomes a counted SecurityException, and
 * restores the previous manager in finally.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.network.AppHelper;

/**
 * The session: the device lock after more than five minutes away (A9), the session renewed after
 * the device credential (A10) and the log-out (A15).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    private static void secureLock() {
        // Both the device and the keyguard are marked secure, so either check the app makes finds
        // a lock to confirm.
        KeyguardManager keyguard = (KeyguardManager) Screens.app().getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsDeviceSecure(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
    }

    /** The device answers the credential screen the activity asked for under request 999. */
    private static void confirmCredential(Activity screen) {
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The null check comes first, so a missing request fails here rather than with a
        // NullPointerException below.
        assertNotNull(asked);
        assertEquals(999, asked.requestCode);
        assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, asked.intent.getAction());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, null);
    }

    private static Intent nextStarted() {
        return shadowOf(Screens.app()).getNextStartedActivity();
    }

    @Test
    public void theDeviceLockIsAskedAfterMoreThanFiveMinutesAway() throws Exception {
        Activity home = AuthUi.until(Screens.signIn(), HomeActivity.class);
        secureLock();
        // The cast exposes handleLifecycleEvent, and ON_RESUME first puts the process in the
        // foreground before the stop and start events.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // Draining the queue makes the null and non-null checks below reflect only the lifecycle
        // events.
        while (nextStarted() != null) {
            // what the sign-in started is done with
        }

        // Going to the background records "background_time"; coming straight back within the limit
        // starts nothing.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        SharedPreferences background = Screens.app().getSharedPreferences("background_time_pref", 0);
        assertTrue(background.contains("background_time"));
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertNull(nextStarted());

        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // The stored time uses the same dd-MM-yyyy HH:mm:ss pattern, moved back 6 × 60000 ms; for
        // example, a stop at 10:30:00 is stored as 10:24:00. Six minutes is more than five, so
        // ON_START opens PhoneLockActivity. commit writes synchronously, so the value is in place
        // before ON_START reads it.
        String sixMinutesAgo = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 6 * 60_000L));
        background.edit().putString("background_time", sixMinutesAgo).commit();
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        Intent lock = nextStarted();
        assertNotNull(lock);
        assertEquals(PhoneLockActivity.class.getName(), lock.getComponent().getClassName());

        Activity shown = Screens.launch(lock);
        // Confirming the credential finishes the lock screen and removes "background_time", so the
        // next return starts with no recorded stop.
        confirmCredential(shown);
        assertTrue(shown.isFinishing());
        assertFalse(background.contains("background_time"));
    }

    @Test
    public void anExpiredSessionIsRenewedAfterTheDeviceCredential() throws Exception {
        AuthUi.until(Screens.signIn(), HomeActivity.class);
        Screens.settle(1000);
        // The token value is kept before the lock, so it can be shown to change once the
        // credential is confirmed.
        String expired = AppHelper.password;
        secureLock();
        OpenPhoneLockActivity lock = (OpenPhoneLockActivity) Screens.open(OpenPhoneLockActivity.class, null);
        confirmCredential(lock);
        Screens.follow(lock, 1500);
        assertTrue(lock.isFinishing());
        assertNotEquals(expired, AppHelper.password);

        // The new token is the one the server takes
        EnterPIN pin = (EnterPIN) Screens.open(EnterPIN.class, new Intent().putExtra("isDMT", true));
        // "1234" is the PIN entered. RESULT_OK below shows the PIN check was accepted with the
        // renewed token.
        pin.otpView.setText("1234");
        Screens.follow(pin, 1500);
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
    }

    /** Stands in for the process end: System.exit is refused and counted while it is installed. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Counts the exits refused, so the test can tell one log-out from several.
         */
        int exits;

        /**
         * Empty overrides permit every other check, so installing the manager blocks nothing but
         * exit.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            exits++;
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void logOutForgetsTheLoginAndStartsAgain() throws Exception {
        Activity home = AuthUi.until(Screens.signIn(), HomeActivity.class);
        Screens.settle(1000);
        // The profile row with string_0222 opens the log-out confirmation checked below.
        AuthUi.profileRow(home, home.getString(R.string.string_0222));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        while (nextStarted() != null) {
            // what the sign-in started is done with
        }

        ExitTrap trap = new ExitTrap();
        // The earlier manager is kept so it can be put back whatever happens.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(trap);
        try {
            try {
                // The confirm click reaches System.exit, which ExitTrap turns into the
                // SecurityException caught here.
                confirm.findViewById(R.id.dialog_positive).performClick();
            } catch (SecurityException exited) {
                // the process would end here
            }
            assertEquals(1, trap.exits);
            // For three seconds the main looper keeps settling in 200 steps, swallowing any
            // further exits; those later exits are not asserted.
            long end = System.currentTimeMillis() + 3000;
            while (System.currentTimeMillis() < end) {
                try {
                    Screens.settle(200);
                } catch (SecurityException exited) {
                    // a late reply to the dropped session logs out once more
                }
            }
        } finally {
            // Restoring in finally means a failed assertion cannot leave exits swallowed for later
            // tests.
            System.setSecurityManager(before);
        }
        // Log-out empties the user name, removes "username" from login_pref and restarts at
        // MainActivity.
        assertEquals("", AppHelper.userName);
        assertFalse(Screens.app().getSharedPreferences("login_pref", 0).contains("username"));
        Intent restart = nextStarted();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
    }
}
