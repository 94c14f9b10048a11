/*
 * A Worker that routes tasks to a shared ThreadPoolWorker but tracks them in its own composites,
 * so disposing this worker disposes only its tasks. Timed schedule calls go into timedTasks and
 * execute calls into immediateTasks, and both composites sit inside tasks.
 */
package app.scheduler;

import java.util.concurrent.TimeUnit;

import disposables.CompositeDisposable;
import disposables.Disposable;
import empty.EmptyDisposable;
import workers.Worker;

public final class ScheduledWorker extends Worker {
    public volatile boolean disposed;
    public final ThreadPoolWorker pool;
    public final CompositeDisposable immediateTasks;
    public final CompositeDisposable timedTasks;
    public final CompositeDisposable tasks;

    public ScheduledWorker(ThreadPoolWorker pool) {
        this.pool = pool;
        this.immediateTasks = new CompositeDisposable(1);
        this.timedTasks = new CompositeDisposable(0);
        this.tasks = new CompositeDisposable(1);
        // Nesting both composites under tasks lets dispose reach both groups through one call.
        this.tasks.add(this.immediateTasks);
        this.tasks.add(this.timedTasks);
    }

    @Override
    public Disposable schedule(Runnable runnable, TimeUnit unit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        } else {
            return pool.scheduleTask(runnable, unit, timedTasks);
        }
    }

    @Override
    public void execute(Runnable runnable) {
        if (disposed) {
            return;
        }
        // MILLISECONDS only fills the parameter, since scheduleTask submits for immediate
        // execution whatever the unit.
        pool.scheduleTask(runnable, TimeUnit.MILLISECONDS, immediateTasks);
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            tasks.dispose();
        }
    }
}
