/*
 * Wraps a task to be run on an executor thread. While the task runs it records the running thread;
 * afterwards it marks itself finished and removes itself from its parent composite. call exists so
 * that Callable-based submission also works, and it returns null.
 */
package app.scheduler;

import java.util.concurrent.Callable;

import disposables.CompositeDisposable;

/**
 * A task submitted by ExecutorWorker. It leaves its parent once it has run, and marks itself
 * finished so a later setFuture or dispose does nothing.
 */
public final class ScheduledRunnable extends FutureDisposable implements Runnable, Callable<Object> {
    private static final long serialVersionUID = -6120223772001106981L;
    public final CompositeDisposable parent;

    public ScheduledRunnable(Runnable task, CompositeDisposable parent) {
        super(task);
        this.parent = parent;
    }

    @Override
    public final Object call() {
        run();
        return null;
    }

    @Override
    public final void run() {
        // runner holds the current thread only while the task runs, and the finally block clears
        // it even when the task throws.
        this.runner = Thread.currentThread();
        try {
            this.task.run();
        } finally {
            this.runner = null;
            Object future;
            // The loop retries until the state is either disposedTask, which is left in place, or
            // the compareAndSet to finishedTask succeeds; a future set concurrently causes another
            // attempt.
            do {
                future = get();
            } while (future != disposedTask && !compareAndSet(future, finishedTask));
            // parent may be null, and in that case no composite is told.
            if (this.parent != null) {
                this.parent.remove(this);
            }
        }
    }
}
