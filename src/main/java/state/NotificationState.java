package state;

/**
 * The fields of the push message being handled by MyFirebaseMessagingService: its title, body,
 * image, sent time and, for a payment, the payee's name, UPI id and amount.
 */
public final class NotificationState {
    public static String title = "";
    public static String body = "";
    public static String image = "";
    public static long sentTime;
    public static String payeeName = "";
    public static String upiId = "";
    public static String amount = "";

    private NotificationState() {
    }
}
