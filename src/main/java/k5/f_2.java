package k5;

/**
 * COMPLETE is stored among values to mark a stream that completed.
 */
public enum f_2 {
    COMPLETE;

    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }
}
