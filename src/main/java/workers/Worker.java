/*
 * Subclasses run tasks through schedule, and execute is a fire-and-forget shortcut over it.
 */
package workers;

import java.util.concurrent.TimeUnit;

import disposables.Disposable;

/**
 * Runs tasks on one thread or pool; disposing the worker stops what it still holds.
 */
public abstract class Worker implements Disposable {

    public abstract Disposable schedule(Runnable runnable, TimeUnit unit);

    /**
     * Runs the task without handing back anything to cancel.
     */
    public void execute(Runnable runnable) {
        // The returned Disposable is dropped, so this task cannot be cancelled on its own.
        schedule(runnable, TimeUnit.NANOSECONDS);
    }
}
