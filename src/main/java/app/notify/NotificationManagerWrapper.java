/*
 * Thin wrapper that looks up the system notification manager once and posts every notification
 * through it.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts notifications through the system notification manager.
 */
public class NotificationManagerWrapper {
    public final NotificationManager manager;

    public NotificationManagerWrapper(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(int id, Notification notification) {
        // With a null tag the id alone names the notification, so posting again with the same id
        // replaces the earlier one.
        manager.notify(null, id, notification);
    }
}
