/*
 * Builder that collects notification settings in public fields. It copies them onto the compat
 * builder only when build runs, so the fields can be set in any order beforehand.
 */
package app.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Notification builder whose title, text, tap intent, priority, colour and category are set as
 * fields; notification holds the small icon and the time. build() applies them all.
 */
public class NotificationBuilder extends NotificationCompat.Builder {
    public final Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;
    public int color;
    public String category;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    /** Cuts overly long text to the length a notification keeps. */
    public static CharSequence toHtmlText(CharSequence text) {
        return limitCharSequenceLength(text);
    }

    /**
     * Each field is pushed through its setter here, so a value set earlier by calling a setter
     * directly is overwritten. A field left untouched gives 0 for priority and colour, and null
     * for title, text, intent and category.
     */
    @Override
    public Notification build() {
        setSmallIcon(notification.icon);
        setWhen(notification.when);
        setContentTitle(contentTitle);
        setContentText(contentText);
        setContentIntent(contentIntent);
        setPriority(priority);
        setColor(color);
        setCategory(category);
        return super.build();
    }
}
