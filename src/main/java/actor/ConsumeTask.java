/*
 * Drives an actor's message loop inside its coroutine. It reads the channel, the consumer and the
 * pending-message counter from the shared MultiTaskHandler (target, extra and holder), so that
 * holder must have been filled with these three before the task runs.
 */
package actor;

import java.util.concurrent.atomic.AtomicInteger;

import app.internal.MultiTaskHandler;
import channels.Channel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

/**
 * The consumer coroutine of an actor: takes the queued messages one by one and hands each to the
 * actor's consumer, until the count of pending messages drops to zero.
 */
public final class ConsumeTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final MultiTaskHandler actor;
    public final Continuation completion;

    public ConsumeTask(MultiTaskHandler actor, Continuation completion) {
        this.actor = actor;
        this.completion = completion;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The loop treats this shared counter as the number of messages still to handle,
        // decrementing once per consumed message.
        AtomicInteger remaining = (AtomicInteger) this.actor.holder;
        Channel channel = (Channel) this.actor.target;
        MessageConsumer consumer = (MessageConsumer) this.actor.extra;
        do {
            // Stops here once the scope is cancelled.
            CoroutineScopeKt.ensureActive(scope);
            consumer.consume((Message) channel.receive());
        } while (remaining.decrementAndGet() != 0);
        return Unit.INSTANCE;
    }
}
