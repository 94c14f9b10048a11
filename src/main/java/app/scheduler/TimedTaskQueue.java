/*
 * A pool of idle TimedExecutorWorkers with a keep-alive timeout. Released workers are offered to
 * the queue with an expiry time. When a unit is given, one background thread runs this object at a
 * fixed delay equal to the timeout and disposes workers whose expiry has passed, first removing
 * them from disposables. With a null unit, no cleanup thread starts and time is 0.
 */
package app.scheduler;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import disposables.CompositeDisposable;

public final class TimedTaskQueue implements Runnable {
    public final ConcurrentLinkedQueue<TimedExecutorWorker> queue;
    public final CompositeDisposable disposables;
    public final ScheduledExecutorService executor;
    public final ScheduledFuture future;
    public final ThreadFactory threadFactory;
    /**
     * Keep-alive in nanoseconds, added to nanoTime when a worker is released. For example, 30
     * seconds gives 30,000,000,000.
     */
    public final long time;

    public TimedTaskQueue(long timeout, TimeUnit unit, ThreadFactory threadFactory) {
        this.time = unit != null ? unit.toNanos(timeout) : 0L;
        this.queue = new ConcurrentLinkedQueue<>();
        this.disposables = new CompositeDisposable(0);
        this.threadFactory = threadFactory;
        ScheduledExecutorService executorService;
        ScheduledFuture scheduledFuture;
        if (unit != null) {
            executorService = Executors.newScheduledThreadPool(1, SchedulerHelper.THREAD_FACTORY);
            // Delay and period both equal the keep-alive, so an expired worker can stay queued for
            // up to about twice the timeout after release before it is disposed.
            scheduledFuture = executorService.scheduleWithFixedDelay(
                    this,
                    time, time,
                    TimeUnit.NANOSECONDS
            );
        } else {
            executorService = null;
            scheduledFuture = null;
        }
        this.executor = executorService;
        this.future = scheduledFuture;
    }

    @Override
    public void run() {
        if (queue.isEmpty()) {
            return;
        }
        long nanoTime = System.nanoTime();

        // Workers are queued in expiry order; stop at the first one that has not expired yet.
        for (TimedExecutorWorker threadWorker : queue) {
            // Both sides come from System.nanoTime, so the comparison is only meaningful between
            // values from that clock.
            if (threadWorker.execTime > nanoTime) {
                return;
            }
            // remove fails when a QueuedWorker constructor polled this worker at the same moment.
            // The worker is then in use and is skipped.
            if (!queue.remove(threadWorker)) {
                continue;
            }
            // The worker is disposed only if it was still registered in disposables, so it is not
            // disposed twice.
            switch (disposables.mode) {
                case 0:
                    if (disposables.remove(threadWorker)) {
                        threadWorker.dispose();
                        break;
                    } else {
                        break;
                    }

                default:
                    if (disposables.remove(threadWorker)) {
                        threadWorker.dispose();
                    }
                    break;
            }

        }
    }
}
