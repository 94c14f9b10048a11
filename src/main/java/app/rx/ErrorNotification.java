/*
 * Wraps a Throwable so it can sit in a queue of values; toString shows the wrapped error.
 */
package app.rx;

/**
 * An error stored among values: a is the error that ended the stream.
 */
public final class ErrorNotification {
    public final Throwable a;

    public ErrorNotification(Throwable error) {
        this.a = error;
    }

    @Override
    public String toString() {
        return "NotificationLite.Error[" + this.a + "]";
    }
}
