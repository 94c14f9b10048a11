/*
 * Base type of an actor's messages; ack lets a sender wait for the result and lets
 * UndeliveredHandler fail that wait.
 */
package actor;

import kotlinx.coroutines.CompletableDeferred;

/**
 * A message for an actor. A sender waiting for the outcome passes ack, which the actor completes;
 * ack is null when nobody waits.
 */
public class Message {
    public final CompletableDeferred ack;

    public Message(CompletableDeferred ack) {
        this.ack = ack;
    }
}
