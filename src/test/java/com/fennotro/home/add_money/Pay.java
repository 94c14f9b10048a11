/*
 * Shared helpers for the add-money tests. installChooser lets chooser intents resolve.
 * forgetStarted empties a screen's queues of started intents, so that the next intent read is the
 * one the test just caused. offered unwraps a chooser. upiReply builds a UPI app's result. toast
 * reads the app's custom status toast. Every method is static and the class cannot be created.
 */
package com.fennotro.home.add_money;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;
import android.widget.Toast;

import com.fennotro.R;
import com.fennotro.Screens;

import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the add-money screens: a phone's app chooser (so that the app's pay and browser
 * intents resolve), the message of the app's last status toast, and a UPI app's answer.
 */
public final class Pay {
    /**
     * Private so that the helpers are used only as static methods.
     */
    private Pay() {
    }

    /** Makes the system chooser resolve, as it does on a phone with a UPI app or a browser. */
    public static void installChooser() {
        // The platform's chooser component, which the shadow package manager does not know until
        // it is added here.
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(Screens.app().getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Implicit activity starts only match filters that have CATEGORY_DEFAULT, so the category
        // is added along with the action.
        shadowOf(Screens.app().getPackageManager()).addIntentFilterForActivity(chooser, filter);
    }

    /**
     * Forgets the screens started so far that the test does not follow: the home screen's
     * permission requests, the outside apps already asserted.
     */
    public static void forgetStarted(Activity screen) {
        // Drains the queue of started-for-result intents first, and then the plain started ones.
        // Both must be empty before a test's tap.
        while (shadowOf(screen).getNextStartedActivityForResult() != null) {
            // dropped
        }
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** The intent a chooser intent offers to the apps. */
    public static Intent offered(Intent chooser) {
        // The wrapped intent a chooser offers to the apps is read from its EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** What a UPI app hands back: its reply line under "response". */
    public static Intent upiReply(String response) {
        // The screens read the UPI app's reply line from the "response" extra.
        return new Intent().putExtra("response", response);
    }

    /** The message of the app's last status toast (a toast with its own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown. The text comes from the txtMessage view
        // inside the toast's own layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.txtMessage)).getText().toString();
    }
}
