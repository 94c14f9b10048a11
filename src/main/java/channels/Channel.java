package channels;

/**
 * A queue between senders and one receiver. trySend never waits: it answers a ClosedResult once
 * the channel is closed, a FailedResult when it is full, anything else on success.
 */
public interface Channel {
    Object trySend(Object element);

    /**
     * The next element, waiting for one if needed.
     */
    Object receive();

    /**
     * The next element, or null when none is queued.
     */
    Object poll();

    void close(Throwable cause);
}
