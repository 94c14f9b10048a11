/*
 * All of these are static, so only one message's values fit at a time, and each new fill replaces
 * the previous one.
 */
package app.state;

/**
 * The push message being handled: title (the recharge or payment status), body, payment fields,
 * picture and sent time. MyFirebaseMessagingService fills it, NotificationTask reads it once the
 * picture has loaded.
 */
public class NotificationState {
    public static String title;
    public static String body;
    public static String payeeName;
    public static String upiId;
    public static String amount;
    public static String image;
    public static long sentTime;
}
