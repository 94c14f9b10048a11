/*
 * A single-constant enum: comparing a stored value with COMPLETE by identity detects completion.
 */
package app.rx;

/**
 * COMPLETE is stored among values to mark a stream that completed.
 */
public enum NotificationLite {
    COMPLETE;

    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }
}
