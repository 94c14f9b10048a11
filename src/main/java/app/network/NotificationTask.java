/*
 * Turns an incoming push message into either an in-app popup or a system notification once its
 * picture has been fetched, then saves the message. The message itself is not passed in. Its parts
 * are read from static fields of NotificationState, so those fields must hold the current message
 * when onBitmapReady runs. In the foreground, a title accepted by isDisplayableStatus gets the
 * recharge popup and the title PAYMENT ADDED gets the payment popup. In every other case a
 * notification is posted through NotificationManagerWrapper on a channel derived from the title.
 */
package app.network;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

import app.image.BitmapCallback;
import app.notify.NotificationBuilder;
import app.notify.NotificationManagerWrapper;
import app.notify.PictureStyle;
import app.state.NotificationState;

import com.google.android.material.search.NotificationChannelSettings;
import com.fennotro.MainActivity;
import com.fennotro.data.MyFirebaseMessagingService;

public final class NotificationTask implements BitmapCallback {
    public final MyFirebaseMessagingService service;

    public NotificationTask(MyFirebaseMessagingService service) {
        this.service = service;
    }

    /**
     * A cleared load needs no action here, so nothing is shown or saved.
     */
    @Override
    public final void onCleared() {
    }

    @Override
    public final void onBitmapReady(Bitmap image) {
        int defaultId = MyFirebaseMessagingService.defaultId;
        MyFirebaseMessagingService service = this.service;
        try {
            // The branches are checked in order, so a title passing isDisplayableStatus takes the
            // recharge popup even if it also equals PAYMENT ADDED. In the background, both popup
            // branches are skipped.
            if (AppHelper.isAppInForeground(service) && MyFirebaseMessagingService.isDisplayableStatus(NotificationState.title)) {
                service.showRechargePopup(0, NotificationState.title, NotificationState.body);
            } else if (AppHelper.isAppInForeground(service) && NotificationState.title.equals("PAYMENT ADDED")) {
                service.showPaymentPopup(NotificationState.title, NotificationState.body, NotificationState.payeeName, NotificationState.upiId, NotificationState.amount);
            } else {
                // Otherwise post a system notification with the received picture
                Bitmap defaultIcon = ((BitmapDrawable) service.getResources().getDrawable(2131231158)).getBitmap();
                PictureStyle bigPicture = new PictureStyle();
                IconCompat bigIconCompat = null;
                // A null image leaves the style's icon null, while largeIcon gets the default
                // drawable's bitmap regardless.
                IconCompat largeIconCompat = image == null ? null : IconCompat.createWithBitmap(image);
                bigPicture.icon = largeIconCompat;
                if (defaultIcon != null) {
                    bigIconCompat = IconCompat.createWithBitmap(defaultIcon);
                }
                bigPicture.largeIcon = bigIconCompat;
                bigPicture.expanded = true;
                // One sound URI, chosen from the title, is used both on the channel for Android O
                // and later and on the builder, which older versions play from.
                Uri soundUri = AppHelper.getRechargeStatusUri(service, NotificationState.title);
                Intent i = new Intent(service, MainActivity.class);
                // An existing MainActivity is reused and the activities above it are closed.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("IsNotification", true);
                // FLAG_IMMUTABLE is required from Android 12. Request code 0 means every notification
                // shares and overwrites the same PendingIntent.
                PendingIntent contentIntent = PendingIntent.getActivity(service, 0, i, PendingIntent.FLAG_IMMUTABLE);
                NotificationManagerWrapper manager = new NotificationManagerWrapper(service);
                // The channel id comes from the title, so messages whose titles map to the same id
                // share one channel and its settings.
                String channelId = service.buildStatusTitle(NotificationState.title);
                int sdkInt = Build.VERSION.SDK_INT;
                // Notification channels exist only from API 26. On older versions the channel id
                // is still handed to the builder below.
                if (sdkInt >= Build.VERSION_CODES.O) {
                    NotificationHelper.noOp();
                    String channelName = service.getResources().getString(2132017240);
                    NotificationChannel channel = NotificationHelper.createChannel(channelId, channelName);
                    AudioAttributes audioAttributes = (new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION)).build();
                    channel.setDescription(service.getResources().getString(2132017240) + " Notifications");
                    NotificationChannelSettings.p(channel);
                    // Values alternate between off and on durations in milliseconds: no delay,
                    // vibrate 1000, pause 500, vibrate 1000.
                    long[] vibratePattern = new long[]{0, 1000, 500, 1000};
                    channel.setVibrationPattern(vibratePattern);
                    NotificationChannelSettings.z(channel);
                    NotificationChannelSettings.B(channel);
                    NotificationChannelSettings.C(channel);
                    channel.setSound(soundUri, audioAttributes);
                    NotificationChannelSettings.D(channel);
                    if (sdkInt >= 26) {
                        // Creating a channel whose id already exists does not change its sound or
                        // vibration, so these settings apply only when the channel is first
                        // created.
                        manager.manager.createNotificationChannel(channel);
                    }
                }
                NotificationBuilder builder = new NotificationBuilder(service, channelId);
                (builder.notification).icon = (2131231151);
                builder.contentTitle = NotificationBuilder.toHtmlText(NotificationState.title);
                builder.setAutoCancel(true);
                builder.setSound(soundUri);
                builder.contentText = NotificationBuilder.toHtmlText(AppHelper.fromHtml(NotificationState.body));
                builder.contentIntent = contentIntent;
                builder.setStyle(bigPicture);
                builder.setLargeIcon(image);
                (builder.notification).when = System.currentTimeMillis();
                builder.priority = 2;
                int color = service.getResources().getColor(2131099707);
                builder.color = (color);
                builder.setDefaults(-1);
                builder.category = ("msg");
                // The id is the current time cast to int, which keeps the low 32 bits; for
                // example, 4294967297 ms casts to 1. Two messages share an id, and so replace each
                // other, only if their times agree in those bits.
                manager.notify((int) System.currentTimeMillis(), builder.build());
            }
            // This runs after whichever branch was taken, so popups and posted notifications are
            // both saved. An exception in any earlier step jumps to the catch and skips saving.
            service.saveNotification(NotificationState.title, NotificationState.body, NotificationState.sentTime, NotificationState.image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
