/*
 * One stateless instance, used by CompletionHandler for each message still queued when the actor
 * stops.
 */
package actor;

import java.util.concurrent.CancellationException;

/**
 * Deals with a message the actor can no longer handle because its scope has ended: a waiting
 * sender is failed with the cause.
 */
public enum UndeliveredHandler {
    INSTANCE;

    public void onUndelivered(Message message, Throwable cause) {
        if (message.ack != null) {
            // A null cause (normal end) becomes a CancellationException, so a waiting sender never
            // sees success; messages without ack are dropped.
            message.ack.completeExceptionally(cause != null ? cause : new CancellationException("The actor's scope was cancelled before the message was handled"));
        }
    }
}
