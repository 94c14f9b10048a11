/*
 * Tests how the messaging service handles incoming pushes and what the app schedules at launch.
 * onMessageReceived is called directly on a service built through Robolectric's lifecycle. With no
 * task reported in front, a push becomes a system notification whose tap opens MainActivity
 * flagged as coming from a notification. When HomeActivity is reported as the top task, the push
 * shows as an in-app popup instead. Pushes are stored as a JSON array in the notif_pref
 * preferences, trimmed to the last ten. Launching the app must enqueue work tagged with
 * RemoteConfigFetcherWorker's class name.
 */
package com.fennotro.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.fennotro.AuthUi;
import com.fennotro.HomeActivity;
import com.fennotro.MainActivity;
import com.fennotro.NotificationsActivity;
import com.fennotro.R;
import com.fennotro.Screens;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * Pushes (N1): a status push becomes a system notification in the background and a popup in the
 * foreground, and the last ten are kept for the bell's list. The background refresh of the remote
 * settings (N2) is handed to WorkManager at start.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Before
    public void server() throws Exception {
        // Starts the test server before each test; the sign-ins below depend on it.
        Screens.startServer();
    }

    private static MyFirebaseMessagingService service() {
        // create runs the service's normal start, so onMessageReceived runs with a working
        // Context.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static RemoteMessage recharge(String status) {
        // The title carries the status; the operator, number and amount fields feed the
        // notification text.
        return new RemoteMessage.Builder("fennotro@fcm.googleapis.com").addData("title", status)
                .addData("operator", "Airtel").addData("number", "9970012345").addData("amount", "299").build();
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aPushInTheBackgroundIsNotifiedAndKeptForTheList() throws Exception {
        MyFirebaseMessagingService service = service();
        // No task is reported in front here, so the push is treated as arriving in the background.
        service.onMessageReceived(recharge("RECHARGE SUCCESS"));

        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("RECHARGE SUCCESS", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertTrue(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)).contains("Airtel"));
        // The channel id is the recharge_status string followed by " 01".
        assertEquals(service.getString(R.string.recharge_status) + " 01", shown.getChannelId());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // The extra marks the launch as coming from a notification.
        assertTrue(tap.getBooleanExtra("IsNotification", false));

        // the tap opens the app, signed in again with the saved login, on the list
        Activity list = AuthUi.until(Screens.signIn("9000000003", "rt@12345", tap), NotificationsActivity.class);
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("RECHARGE SUCCESS"));
    }

    @Test
    public void onlyTheLastTenPushesAreKept() throws Exception {
        MyFirebaseMessagingService service = service();
        // Eleven pushes, one more than the number kept.
        for (int i = 1; i <= 11; i++) {
            service.onMessageReceived(new RemoteMessage.Builder("fennotro@fcm.googleapis.com")
                    .addData("title", "OFFER " + i).addData("body", "Offer number " + i).build());
        }
        // Reads the stored list straight from preferences; "[]" applies when nothing has been
        // stored yet.
        JSONArray kept = new JSONArray(Screens.app().getSharedPreferences("notif_pref", 0).getString("notif", "[]"));
        assertEquals(10, kept.length());
        // The oldest push was dropped, so the first one kept is OFFER 2. Ids follow arrival order,
        // so the last one kept has id 11.
        assertEquals("OFFER 2", kept.getJSONObject(0).getString("notif_title"));
        assertEquals(11, kept.getJSONObject(9).getInt("id"));
    }

    @Test
    public void aStatusPushInTheForegroundIsShownInTheApp() throws Exception {
        Activity home = AuthUi.until(Screens.signIn(), HomeActivity.class);
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(home, HomeActivity.class);
        // The running task list is how the service decides the app is in the foreground, so
        // HomeActivity is reported as the top task.
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));

        service().onMessageReceived(recharge("RECHARGE FAILED"));
        Screens.settle(300);
        // In the foreground no system notification is posted; the status shows in a popup dialog
        // instead.
        assertTrue(notifications().isEmpty());
        assertTrue(AuthUi.dialog().toString(), AuthUi.dialog().contains("RECHARGE FAILED"));
    }

    @Test
    public void theRemoteSettingsAreRefreshedInTheBackground() throws Exception {
        Screens.start(Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName()), 1000);
        // Waits for the lookup by tag; any entry tagged with the worker's class name shows the
        // refresh was enqueued at launch.
        List<WorkInfo> work = WorkManager.getInstance(Screens.app()).getWorkInfosByTag(RemoteConfigFetcherWorker.class.getName()).get();
        assertFalse(work.isEmpty());
    }
}
