package channels;

/**
 * Answer of Channel.trySend on a closed channel; cause is why it was closed (null for a normal
 * close).
 */
public final class ClosedResult extends FailedResult {
    public final Throwable cause;

    public ClosedResult(Throwable cause) {
        this.cause = cause;
    }
}
