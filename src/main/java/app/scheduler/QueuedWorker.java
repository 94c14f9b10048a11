/*
 * Leases a TimedExecutorWorker from a TimedTaskQueue for the life of this worker. It reuses an
 * idle one from the queue or creates a new one and registers it. Tasks scheduled here are tracked
 * in a private CompositeDisposable, so they can be disposed together. On dispose, those tasks are
 * disposed, and the executor worker goes back into the idle queue stamped with an expiry time that
 * the queue's cleanup pass checks.
 */
package app.scheduler;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import disposables.CompositeDisposable;
import disposables.Disposable;
import empty.EmptyDisposable;
import workers.Worker;

public final class QueuedWorker extends Worker {
    /**
     * compareAndSet in dispose ensures the executor worker is returned to the idle queue once,
     * even under concurrent dispose calls.
     */
    public final AtomicBoolean disposed = new AtomicBoolean();
    public final CompositeDisposable tasks;
    public final TimedTaskQueue queueOwner;
    public final TimedExecutorWorker task;

    public QueuedWorker(TimedTaskQueue taskQueue) {
        this.queueOwner = taskQueue;
        this.tasks = new CompositeDisposable(0);
        CompositeDisposable queue = taskQueue.disposables;

        TimedExecutorWorker task;
        // Once the owning queue's disposables are disposed, the shared SHUTDOWN_WORKER is used
        // instead of starting a new executor thread.
        if (queue.isDisposed()) {
            task = SchedulerHelper.SHUTDOWN_WORKER;
        } else {
            // Reuse an idle worker if one is queued, otherwise create a new one.
            while (true) {
                ConcurrentLinkedQueue<TimedExecutorWorker> idleQueue = taskQueue.queue;
                if (idleQueue.isEmpty()) {
                    task = new TimedExecutorWorker(taskQueue.threadFactory);
                    queue.add(task);
                    break;
                }
                // poll can return null when another thread took the last idle worker between
                // isEmpty and poll. The loop then checks again.
                task = idleQueue.poll();
                if (task != null) {
                    break;
                }
            }
        }
        this.task = task;
    }

    @Override
    public Disposable schedule(Runnable runnable, TimeUnit unit) {
        CompositeDisposable tasks = this.tasks;
        if (tasks.isDisposed()) {
            return EmptyDisposable.INSTANCE;
        } else {
            return task.scheduleTask(runnable, unit, tasks);
        }
    }

    @Override
    public void dispose() {
        if (disposed.compareAndSet(false, true)) {
            tasks.dispose();
            TimedTaskQueue taskQueue = this.queueOwner;
            // Expiry is current nanoTime plus the keep-alive in nanoseconds. For example, a
            // 60-second timeout gives time 60,000,000,000, so the worker becomes eligible for
            // disposal 60 s after release.
            long now = System.nanoTime() + taskQueue.time;
            TimedExecutorWorker task = this.task;
            task.execTime = now;
            taskQueue.queue.offer(task);
        }
    }
}
