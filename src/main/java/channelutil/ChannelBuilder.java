package channelutil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import channels.Channel;
import channels.ClosedResult;
import channels.FailedResult;
import kotlin.Unit;

/**
 * Creates channels.
 */
public final class ChannelBuilder {

    /**
     * A channel holding up to capacity elements (Integer.MAX_VALUE: unlimited). onBufferOverflow 0
     * refuses elements beyond capacity; flags is not used.
     */
    public static Channel create(int capacity, int onBufferOverflow, int flags) {
        return new QueueChannel(capacity);
    }

    private static final class QueueChannel implements Channel {
        private final LinkedBlockingQueue<Object> queue;
        private volatile boolean closed;
        private volatile Throwable cause;

        QueueChannel(int capacity) {
            this.queue = new LinkedBlockingQueue<>(capacity);
        }

        @Override
        public Object trySend(Object element) {
            if (this.closed) {
                return new ClosedResult(this.cause);
            }
            return this.queue.offer(element) ? Unit.INSTANCE : new FailedResult();
        }

        @Override
        public Object receive() {
            try {
                while (true) {
                    Object element = this.queue.poll(100, TimeUnit.MILLISECONDS);
                    if (element != null) {
                        return element;
                    }
                    if (this.closed) {
                        throw new CancellationException("Channel was closed");
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new CancellationException("Interrupted while waiting for an element");
            }
        }

        @Override
        public Object poll() {
            return this.queue.poll();
        }

        @Override
        public void close(Throwable cause) {
            this.cause = cause;
            this.closed = true;
        }
    }
}
