/*
 * Holds a submitted task's Future in an AtomicReference, so setting the future and disposing can
 * race without losing a cancel. Two static sentinel FutureTasks mark the finished and disposed
 * states. Both setFuture and dispose compare-and-set against them.
 */
package app.scheduler;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicReference;

import disposables.Disposable;
import objects.ObjectHelper;

public abstract class FutureDisposable extends AtomicReference implements Disposable {
    public static final FutureTask disposedTask;
    private static final long serialVersionUID = 1811839108042568751L;
    public static final FutureTask finishedTask;
    /**
     * Compared with the current thread when cancelling, so a task disposed from its own running
     * thread is cancelled without interrupting itself.
     */
    public Thread runner;
    public final Runnable task;

    static {
        Runnable runnable = ObjectHelper.EMPTY_RUNNABLE;
        finishedTask = new FutureTask(runnable, null);
        disposedTask = new FutureTask(runnable, null);
    }

    public FutureDisposable(Runnable runnable) {
        this.task = runnable;
    }

    /**
     * If dispose got there first (disposedTask is stored), the incoming future is cancelled at
     * once. If the task already finished, the future is dropped. Otherwise the CAS retries until
     * the future is stored.
     */
    public final void setFuture(Future future) {
        Future future2;
        do {
            future2 = (Future) get();
            if (future2 == finishedTask) {
                return;
            }
            if (future2 == disposedTask) {
                future.cancel(this.runner != Thread.currentThread());
                return;
            }
        } while (!compareAndSet(future2, future));
    }

    @Override
    public final void dispose() {
        Future future = (Future) get();
        if (future != finishedTask) {
            FutureTask futureTask = disposedTask;
            // Only the caller whose CAS swaps in disposedTask cancels, so cancel runs at most
            // once. A null previous value means no future was set yet, and setFuture then cancels
            // it when it arrives.
            if (future != futureTask && compareAndSet(future, futureTask) && future != null) {
                future.cancel(this.runner != Thread.currentThread());
            }
        }
    }
}
