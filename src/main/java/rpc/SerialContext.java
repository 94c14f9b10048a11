/*
 * Serializes tasks from many threads without a dedicated thread: each caller enqueues, and
 * whichever caller wins the drainingThread slot runs the whole queue.
 */
package rpc;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicReference;

import errors.Errors;

/**
 * Runs tasks one at a time in the order they came, on whichever calling thread finds it idle; a
 * task that throws is reported and the rest still run.
 */
public final class SerialContext {
    private final Queue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final AtomicReference<Thread> drainingThread = new AtomicReference<>();

    public void execute(QueuedRunnable task) {
        queue.add(task);
        do {
            // A losing caller returns at once and its task runs on the draining thread; a task
            // that calls execute itself also lands here, so it runs after the current task, not
            // nested in it.
            if (!drainingThread.compareAndSet(null, Thread.currentThread())) {
                return;
            }
            try {
                Runnable next;
                while ((next = queue.poll()) != null) {
                    try {
                        next.run();
                    } catch (Throwable error) {
                        // Catching Throwable per task keeps one failure from stopping the tasks
                        // queued behind it.
                        Errors.reportError(error);
                    }
                }
            } finally {
                // Released in finally so the slot frees even if reporting an error throws.
                drainingThread.set(null);
            }
            // A task queued after the drain ended and before the thread was released runs now.
        } while (!queue.isEmpty());
    }
}
