/*
 * Cleans up an actor when its scope finishes, in a fixed order: the callback hears first, then the
 * channel is closed, then its backlog is drained into the undelivered handler.
 */
package actor;

import app.internal.MultiTaskHandler;
import channels.Channel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Runs when the scope of an actor ends: tells callback, closes the actor's channel, and hands
 * every message still queued to the undelivered handler.
 */
public final class CompletionHandler implements Function1<Throwable, Unit> {
    public final CompletionCallback callback;
    public final MultiTaskHandler actor;
    public final UndeliveredHandler undelivered;
    public final int kind;

    public CompletionHandler(CompletionCallback callback, MultiTaskHandler actor, UndeliveredHandler undelivered, int kind) {
        this.callback = callback;
        this.actor = actor;
        this.undelivered = undelivered;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Throwable cause) {
        this.callback.onComplete(cause);
        Channel channel = (Channel) this.actor.target;
        // Closing before draining means no new message can be queued while the loop runs, so the
        // backlog is finite and the loop below always ends.
        channel.close(cause);
        Object message;
        // poll returns null once the channel is empty; every leftover message is failed with the
        // same cause the scope ended with.
        while ((message = channel.poll()) != null) {
            this.undelivered.onUndelivered((Message) message, cause);
        }
        return Unit.INSTANCE;
    }
}
