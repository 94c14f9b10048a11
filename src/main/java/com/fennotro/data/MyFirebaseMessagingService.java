/*
 * Turns incoming Firebase Cloud Messaging messages into in-app popups, system notifications and a
 * stored history. Messages with data, or with a notification image, go to handleDataMessage, which
 * fills the static NotificationState fields; other notification messages are handled inline in
 * onMessageReceived. Both paths choose the same way: in the foreground a listed status title
 * becomes a RechargePopup local broadcast, "PAYMENT ADDED" becomes a payment popup, and anything
 * else becomes a system notification on a channel chosen by buildStatusTitle. Text messages are
 * then appended by saveNotification to a JSON array in SharedPreferences, while messages with an
 * image are handed to a main-thread task.
 */
package com.fennotro.data;

import app.camera.DelayedTask;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.activity.MainThreadTask;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.search.NotificationChannelSettings;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.fennotro.MainActivity;
import com.fennotro.R;

import app.state.NotificationState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import app.network.AppHelper;
import app.network.NotificationHelper;
import app.network.NotificationTask;
import app.network.TtsInitListener;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final int defaultId = 0;
    public final NotificationTask messageProcessor = new NotificationTask(this);

    public TextToSpeech textToSpeech;

    @Override
    public void onCreate() {
        super.onCreate();

        // The engine starts asynchronously, and TtsInitListener receives its init status before
        // speech can be used.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TtsInitListener(this));
    }

    /**
     * Exact, case-sensitive match against the titles shown as a foreground popup. "RECHARGE
     * PENDING" and "PAYMENT ADDED" are not listed, so a pending status in the foreground still
     * becomes a system notification, and payment titles take their own branch.
     */
    public static Boolean isDisplayableStatus(String title) {
        return title.equals("RECHARGE SUCCESS") ||
                title.equals("RECHARGE FAILED") ||
                title.equals("SOMETHING WENT WRONG") ||
                title.equals("SERVICE NOT AVAILABLE") ||
                title.equals("SYSTEM DOWN") ||
                title.equals("SERVICE DOWN") ||
                title.equals("OPERATOR DEACTIVE") ||
                title.equals("CIRCLE DEACTIVE") ||
                title.equals("TRY LATER") ||
                title.equals("INVALID AMOUNT") ||
                title.equals("LOW BALANCE") ||
                title.equals("CONTACT ADMIN");
    }

    // Stores the notification in a list of at most ten entries
    public void saveNotification(String title, String body, long timeSent, String image) {
        // A payment title also posts a DelayedTask to the main looper one second later, whether or
        // not the save below succeeds.
        if (title.equals("PAYMENT ADDED")) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(
                    new DelayedTask(12, this, body),
                    1000);
        }

        // The first entry ever stored gets id 1; later ids continue from the last stored entry.
        int id = 1;

        try {
            SharedPreferences notifPref = getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
            JSONArray jsonArray;
            JSONObject jsonObject;

            if (notifPref.contains("notif")) {
                String savedNotif = notifPref.getString("notif", "");
                jsonArray = new JSONArray(savedNotif);

                // Dropping the oldest entry before appending keeps the list at ten: a stored list
                // of ten shrinks to nine, and the new entry makes ten again.
                if (jsonArray.length() >= 10)
                    jsonArray.remove(0);

                // The id is read after the removal, from the newest entry. With stored ids 3 to
                // 12, entry 3 is dropped and the new entry gets 13, so ids keep rising even as old
                // entries leave.
                id = jsonArray.getJSONObject(jsonArray.length() - 1).getInt("id") + 1;
                jsonObject = new JSONObject();
            } else {
                jsonArray = new JSONArray();
                jsonObject = new JSONObject();
            }

            jsonObject.put("id", id);
            jsonObject.put("notif_title", title);
            jsonObject.put("notif_body", body);

            Date timeLimit = new Date(timeSent);
            // Uses a twelve-hour clock with an AM/PM marker in the default locale and time zone,
            // so a message sent at 14:05:09 is stored with the time 02:05:09 PM.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            String notifTime = formatter.format(timeLimit);

            jsonObject.put("notif_date", notifTime);
            jsonObject.put("is_read", false);
            jsonObject.put("image_url", image);
            // Every entry carries the same seven keys, and new entries start unread with the
            // cashback flag cleared.
            jsonObject.put("is_cashback_shown", false);

            jsonArray.put(jsonObject);

            String notifArr = jsonArray.toString();

            SharedPreferences.Editor notifEditor = notifPref.edit();
            notifEditor.putString("notif", notifArr);
            // commit is synchronous, so the list is stored before the cashback broadcast below is
            // sent.
            notifEditor.commit();

            // Cashback popups carry the stored id, while every other popup sends 0.
            if (title.equals("CASHBACK")) {
                showRechargePopup(id, title, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the notification channel id from the recharge_status string plus a two-digit code.
     * For example, "RECHARGE FAILED" gives that string followed by " 03", and any unlisted title
     * falls back to " 00". Each status gets its own channel, which matters from Android 8 on,
     * where a channel's sound is fixed once the channel is created.
     */
    @NonNull
    public String buildStatusTitle(String title) {
        if (title.equals("RECHARGE SUCCESS"))
            return getResources().getString(R.string.recharge_status) + " 01";
        else if (title.equals("RECHARGE PENDING"))
            return getResources().getString(R.string.recharge_status) + " 02";
        else if (title.equals("RECHARGE FAILED"))
            return getResources().getString(R.string.recharge_status) + " 03";
        else if (title.equals("PAYMENT ADDED"))
            return getResources().getString(R.string.recharge_status) + " 04";
        else
            return getResources().getString(R.string.recharge_status) + " 00";
    }

    /**
     * Fills NotificationState from the message, preferring data-payload keys over the notification
     * block, then shows or stores the result. Each call overwrites the static state, so the values
     * only describe the message being handled.
     */
    public void handleDataMessage(RemoteMessage msg) {
        Map<String, String> data = msg.getData();

        if (data != null) {
            // Title order: a non-empty data title, then the notification title, then an empty
            // string.
            if (data.get("title") != null && !((String) data.get("title")).equals("")) {
                NotificationState.title = (String) data.get("title");
            } else if (msg.getNotification() != null && msg.getNotification().getTitle() != null) {
                NotificationState.title = msg.getNotification().getTitle();
            } else {
                NotificationState.title = "";
            }

            // Payment fields are reset for every message so values from an earlier payment message
            // cannot reach a later popup.
            NotificationState.payeeName = "";
            NotificationState.upiId = "";
            NotificationState.amount = "";

            // Recharge details take priority. With operator, number and amount all present, the
            // body is rebuilt as three lines of localized label, colon and value, with the rupees
            // string before the amount, and any body key is ignored.
            if (
                    data.containsKey("operator") &&
                    data.containsKey("number") &&
                    data.containsKey("amount")
            ) {
                String operator = getResources().getString(R.string.operator) + ": " + data.get("operator");
                String number = getResources().getString(R.string.number) + ": " + data.get("number");
                String amount = getResources().getString(R.string.amount) + ": " + getResources().getString(R.string.rupees) + " " + data.get("amount");

                NotificationState.body = operator + "\n" + number + "\n" + amount;
            } else if (data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")) {
                NotificationState.payeeName = (String) data.get("PayeeName");
                NotificationState.upiId = (String) data.get("UPIID");
                NotificationState.amount = (String) data.get("Amount");

                if (data.get("body") != null && !((String) data.get("body")).equals("")) {
                    NotificationState.body = (String) data.get("body");
                } else {
                    NotificationState.body = "";
                }
            } else {
                if (data.get("body") != null && !((String) data.get("body")).equals("")) {
                    NotificationState.body = (String) data.get("body");
                } else if (msg.getNotification() != null && msg.getNotification().getBody() != null) {
                    NotificationState.body = msg.getNotification().getBody();
                } else {
                    NotificationState.body = "";
                }
            }

            // An img key is used even when empty, which still sends the message down the text path
            // below.
            if (data.get("img") != null) {
                NotificationState.image = (String) data.get("img");
            } else if (msg.getNotification() != null && msg.getNotification().getImageUrl() != null) {
                NotificationState.image = msg.getNotification().getImageUrl().toString();
            } else {
                NotificationState.image = "";
            }

            NotificationState.sentTime = msg.getSentTime();

            // A blank or whitespace-only image means a text message, handled here. Any other value
            // goes to the main-thread task in the else branch and is not saved by this method.
            if (NotificationState.image.trim().length() == 0 || NotificationState.image.isEmpty()) {
                String notifTitle = NotificationState.title;
                String notifBody = NotificationState.body;
                long notifSentTime = NotificationState.sentTime;

                try {
                    // Both popups need the app in the foreground; in the background every title,
                    // including the popup ones, becomes a system notification.
                    if (AppHelper.isAppInForeground(this) && MyFirebaseMessagingService.isDisplayableStatus(notifTitle)) {
                        showRechargePopup(0, notifTitle, notifBody);
                    } else if (AppHelper.isAppInForeground(this) && notifTitle.equals("PAYMENT ADDED")) {
                        showPaymentPopup(notifTitle, notifBody, NotificationState.payeeName, NotificationState.upiId, NotificationState.amount);
                    } else {
                        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                        bigText.bigText(AppHelper.fromHtml(notifBody));

                        Intent intent = new Intent(this, MainActivity.class);
                        // CLEAR_TOP brings an existing MainActivity in the task forward and closes
                        // anything above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("IsNotification", true);

                        // Request code 0 with an identical intent makes every notification share
                        // one PendingIntent. FLAG_IMMUTABLE is required for PendingIntents on
                        // Android 12 and later.
                        PendingIntent resultIntent = PendingIntent.getActivity(
                                this, 0,
                                intent, PendingIntent.FLAG_IMMUTABLE
                        );

                        // Channel id and sound both depend on the title, so each status keeps its
                        // own channel and tone.
                        String channelId = buildStatusTitle(notifTitle);
                        Uri alarmSound = AppHelper.getRechargeStatusUri(this, notifTitle);
                        Bitmap largeIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher_foreground)).getBitmap();

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                        builder.setSmallIcon(R.drawable.app_icon);
                        builder.setContentTitle(notifTitle);
                        builder.setContentText(AppHelper.fromHtml(notifBody));
                        builder.setAutoCancel(true);
                        builder.setSound(alarmSound);
                        builder.setContentIntent(resultIntent);
                        builder.setStyle(bigText);
                        builder.setLargeIcon(largeIcon);
                        builder.setWhen(System.currentTimeMillis());
                        // PRIORITY_MAX controls heads-up display only before Android 8; from then
                        // on the channel's importance decides.
                        builder.setPriority(NotificationCompat.PRIORITY_MAX);
                        builder.setColor(getResources().getColor(R.color.primary));
                        builder.setDefaults(Notification.DEFAULT_ALL);
                        builder.setCategory("msg");

                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(MyFirebaseMessagingService.this);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationHelper.noOp();
                            NotificationChannel channel = NotificationHelper.createChannel(channelId, getResources().getString(R.string.recharge_status));

                            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();

                            channel.setDescription(getResources().getString(R.string.recharge_status) + " Notifications");
                            NotificationChannelSettings.p(channel);
                            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                            NotificationChannelSettings.z(channel);
                            NotificationChannelSettings.B(channel);
                            NotificationChannelSettings.C(channel);
                            // Sound and audio attributes are set before createNotificationChannel,
                            // because once a channel with this id exists, later calls only update
                            // its name and description.
                            channel.setSound(alarmSound, audioAttributes);
                            NotificationChannelSettings.D(channel);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                NotificationManager manager = getSystemService(NotificationManager.class);
                                manager.createNotificationChannel(channel);
                            }
                        }

                        // Casting the time in milliseconds to int keeps its low 32 bits, which may
                        // be negative but is still a valid id, so notifications posted at
                        // different milliseconds do not replace each other.
                        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
                    }

                    // Runs after either popup or the system notification, so every text message
                    // reaches the stored history.
                    saveNotification(notifTitle, notifBody, notifSentTime, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The task is posted rather than run inline because onMessageReceived is called on
                // a Firebase worker thread, not the main thread.
                try {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(
                        new MainThreadTask(this, 22)
                    );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the RechargePopup local broadcast that Application's rechargePopupReceiver hears only
     * while an activity is resumed; if none is resumed, the broadcast is dropped and no popup
     * appears.
     */
    public void showRechargePopup(int id, String title, String body) {
        Intent rechargePopup = new Intent("RechargePopup");
        rechargePopup.putExtra("title", title);
        rechargePopup.putExtra("message", body);
        rechargePopup.putExtra("id", id);

        LocalBroadcastManager.getInstance(this).sendBroadcast(rechargePopup);
    }

    /**
     * Same broadcast as showRechargePopup with id 0. Payee, UPI id and amount are attached only
     * when all three are non-empty; otherwise the broadcast arrives without payment extras.
     */
    public void showPaymentPopup(String title, String body, String payeeName, String upiId, String amount) {
        Intent rechargePopup = new Intent("RechargePopup");
        rechargePopup.putExtra("title", title);
        rechargePopup.putExtra("message", body);
        rechargePopup.putExtra("id", 0);

        if (!payeeName.equals("") && !upiId.equals("") && !amount.equals("")) {
            rechargePopup.putExtra("payee_name", payeeName);
            rechargePopup.putExtra("upi_id", upiId);
            rechargePopup.putExtra("amount", amount);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(rechargePopup);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onMessageReceived(@NonNull RemoteMessage msg) {
        // A non-empty data payload always goes through handleDataMessage, even when a notification
        // block is present too.
        if (msg.getData().size() > 0) {
            handleDataMessage(msg);
        } else if (msg.getNotification() != null) {
            // Image notifications are routed there as well, so both entry points share the image
            // branch and its main-thread task.
            if (msg.getNotification().getImageUrl() != null) {
                handleDataMessage(msg);
                return;
            }

            try {
                Map<String, String> data = msg.getData();

                String notifTitle;
                String notifBody;
                String payeeName = "";
                String upiId = "";
                String amount = "";

                if (data.containsKey("operator") &&
                    data.containsKey("number") &&
                    data.containsKey("amount")
                ) {
                    String operator = getResources().getString(R.string.operator) + ": " + data.get("operator");
                    String number = getResources().getString(R.string.number) + ": " + data.get("number");
                    String amt = getResources().getString(R.string.amount) + ": " + getResources().getString(R.string.rupees) + " " + data.get("amount");

                    notifBody = operator + "\n" + number + "\n" + amt;
                } else if (data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")) {
                    payeeName = (String) data.get("PayeeName");
                    upiId = (String) data.get("UPIID");
                    amount = (String) data.get("Amount");

                    notifBody = msg.getNotification().getBody();
                } else {
                    notifBody = msg.getNotification().getBody();
                }

                // Unlike handleDataMessage, the title and body come straight from the notification
                // block, with no fallback to empty strings.
                notifTitle = msg.getNotification().getTitle();

                long notifSentTime = msg.getSentTime();

                // Makes the same popup-or-notification choice as handleDataMessage, reading the
                // title from the notification block each time.
                if (AppHelper.isAppInForeground(this) && MyFirebaseMessagingService.isDisplayableStatus(msg.getNotification().getTitle())) {
                    showRechargePopup(0, notifTitle, notifBody);
                } else if (AppHelper.isAppInForeground(this) && msg.getNotification().getTitle().equals("PAYMENT ADDED")) {
                    showPaymentPopup(notifTitle, notifBody, payeeName, upiId, amount);
                } else {
                    NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
                    bigText.bigText(AppHelper.fromHtml(notifBody));

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("IsNotification", true);

                    PendingIntent resultIntent = PendingIntent.getActivity(
                            this, 0,
                            intent, PendingIntent.FLAG_IMMUTABLE
                    );

                    String channelId = buildStatusTitle(msg.getNotification().getTitle());
                    Uri alarmSound = AppHelper.getRechargeStatusUri(this, msg.getNotification().getTitle());
                    Bitmap largeIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_launcher_foreground)).getBitmap();

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                    builder.setSmallIcon(R.drawable.app_icon);
                    builder.setContentTitle(msg.getNotification().getTitle());
                    builder.setContentText(AppHelper.fromHtml(notifBody));
                    builder.setAutoCancel(true);
                    builder.setSound(alarmSound);
                    builder.setContentIntent(resultIntent);
                    builder.setStyle(bigText);
                    builder.setLargeIcon(largeIcon);
                    builder.setWhen(System.currentTimeMillis());
                    builder.setPriority(NotificationCompat.PRIORITY_MAX);
                    builder.setColor(getResources().getColor(R.color.primary));
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    builder.setCategory("msg");

                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(MyFirebaseMessagingService.this);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationHelper.noOp();
                        NotificationChannel channel = NotificationHelper.createChannel(channelId, getResources().getString(R.string.recharge_status));

                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();

                        channel.setDescription(getResources().getString(R.string.recharge_status) + " Notifications");
                        NotificationChannelSettings.p(channel);
                        channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                        NotificationChannelSettings.z(channel);
                        NotificationChannelSettings.B(channel);
                        NotificationChannelSettings.C(channel);
                        channel.setSound(alarmSound, audioAttributes);
                        NotificationChannelSettings.D(channel);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationManager manager = getSystemService(NotificationManager.class);
                            manager.createNotificationChannel(channel);
                        }
                    }

                    // Uses the same millisecond-based id as in handleDataMessage.
                    notificationManager.notify((int) System.currentTimeMillis(), builder.build());
                }
                // Stored whether shown as a popup or a notification; the image argument is always
                // empty on this path.
                saveNotification(notifTitle, notifBody, notifSentTime, "");
            } catch (Exception e) {
                // Any failure, such as a missing title making the string comparisons throw, is
                // printed and skips the remaining steps, including the save.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(String deviceToken) {
    }
}
