/*
 * Static setters, one per setting, each applied to a channel the caller builds. They only take
 * effect when called before the channel is registered with NotificationManager, since most
 * settings of an existing channel then belong to the user.
 */
package com.google.android.material.search;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Settings of the recharge status notification channels (Android 8 and later): lights,
 * vibration, badge, shown on the lock screen, high importance.
 */
public final class NotificationChannelSettings {
    private NotificationChannelSettings() {
    }

    public static void p(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void z(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void B(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void C(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void D(NotificationChannel channel) {
        // High importance lets the channel's notifications make sound and pop up on screen.
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
    }
}
