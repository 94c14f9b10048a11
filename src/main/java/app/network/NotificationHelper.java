/*
 * Thin static wrappers that pass their arguments straight to Notification.Builder,
 * NotificationChannel and ShortcutManager calls, all of which first appear in API 26. Every call
 * into this class except noOp therefore needs an SDK level of 26 or higher.
 */
package app.network;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

public abstract class NotificationHelper {

    public static void noOp() {
    }

    /**
     * IMPORTANCE_HIGH lets the channel's notifications make sound and peek on screen; the channel
     * takes effect only once registered with NotificationManager.
     */
    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    /**
     * GROUP_ALERT_ALL lets both the summary and the children of a group alert.
     */
    public static void setGroupAlertBehavior(Notification.Builder builder) {
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    /**
     * This and the next three wrappers return the builder they were given, so calls can be
     * chained.
     */
    public static Notification.Builder clearTimeout(Notification.Builder builder) {
        return builder.setTimeoutAfter(0L);
    }

    public static Notification.Builder clearSettingsText(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }

    public static Notification.Builder clearShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    public static Notification.Builder withNoBadge(Notification.Builder builder) {
        return builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    /**
     * The request only prompts the user; callback, if given, is sent once the shortcut is actually
     * pinned.
     */
    public static void requestPinShortcut(ShortcutManager shortcutManager, ShortcutInfo shortcutInfo, IntentSender callback) {
        shortcutManager.requestPinShortcut(shortcutInfo, callback);
    }
}
