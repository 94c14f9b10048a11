package k5;

/**
 * An error stored among values: a is the error that ended the stream.
 */
public final class e_2 {
    public final Throwable a;

    public e_2(Throwable error) {
        this.a = error;
    }

    @Override
    public String toString() {
        return "NotificationLite.Error[" + this.a + "]";
    }
}
