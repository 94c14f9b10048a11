/*
 * Holds a task queue and an atomically updated busy-worker count. poll takes tasks from the queue
 * and lowers the count when it comes up empty, while Dispatcher abstracts where tasks run and
 * reports whether other work is waiting.
 */
package app.scheduling;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Runs the tasks queued on it one after another on executor; running counts its busy workers
 * (updated through stateUpdater), and a worker that finds the queue empty stops.
 */
public class Worker {
    /**
     * The updater needs running to be a volatile int field of that exact name; if the field is
     * renamed, newUpdater throws when the class initializes.
     */
    public static final AtomicIntegerFieldUpdater<Worker> stateUpdater =
            AtomicIntegerFieldUpdater.newUpdater(Worker.class, "running");

    public volatile int running;
    public final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    public Dispatcher executor;

    /**
     * The next queued task, or null when the queue is empty; then one worker stops running.
     */
    public Runnable poll() {
        Runnable next = queue.poll();
        if (next == null) {
            // Only an empty poll decrements the count, so it falls once for each worker that runs
            // out of tasks.
            stateUpdater.decrementAndGet(this);
        }
        return next;
    }

    /**
     * Where a worker runs: hasQueued says other work waits there, execute runs task for worker.
     */
    public interface Dispatcher {
        boolean hasQueued();

        void execute(Worker worker, Runnable task);
    }
}
