/*
 * Wraps a one-thread scheduled executor as a Worker that runs each submitted runnable on that
 * thread. It can also track each task in a parent CompositeDisposable. Each task is wrapped in a
 * ScheduledRunnable, added to the parent before submission, and handed its Future afterwards, so
 * disposing it can cancel the run. After dispose, schedule returns EmptyDisposable.INSTANCE, and
 * the executor is stopped with shutdownNow, which interrupts running work.
 */
package app.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import disposables.CompositeDisposable;
import disposables.Disposable;
import empty.EmptyDisposable;
import errors.Errors;
import objects.ObjectHelper;
import workers.Worker;

public class ExecutorWorker extends Worker {
    /**
     * Volatile so that a dispose on one thread is seen by later schedule calls on other threads.
     */
    public volatile boolean disposed;
    public final ScheduledExecutorService executor;

    public ExecutorWorker(ThreadFactory factory) {
        boolean removeOnCancel = ScheduledPoolConfig.REMOVE_ON_CANCEL;
        ScheduledExecutorService executorService =
                Executors.newScheduledThreadPool(1, factory);
        // Executors.newScheduledThreadPool returns a ScheduledThreadPoolExecutor, so the
        // instanceof test only guards the cast. Registration happens only while REMOVE_ON_CANCEL
        // is set.
        if (ScheduledPoolConfig.REMOVE_ON_CANCEL && (executorService instanceof ScheduledThreadPoolExecutor)) {
            ScheduledPoolConfig.scheduledExecutors.put(
                    (ScheduledThreadPoolExecutor) executorService,
                    executorService
            );
        }
        this.executor = executorService;
    }

    @Override
    public Disposable schedule(Runnable runnable, TimeUnit unit) {
        if (disposed) {
            return EmptyDisposable.INSTANCE;
        }
        return scheduleTask(runnable, unit, null);
    }

    @Override
    public void execute(Runnable runnable) {
        // Passes a null unit, which is not read further down, so the task is submitted at once.
        schedule(runnable, null);
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            executor.shutdownNow();
        }
    }

    public final ScheduledRunnable scheduleTask(Runnable runnable,
                                                TimeUnit unit,
                                                CompositeDisposable parent) {
        ObjectHelper.requireNonNull(runnable, "run is null");

        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(runnable, parent);

        // When the parent refuses the wrapper (add returns false), the wrapper is returned without
        // being submitted, so the runnable does not run.
        if (parent != null && !parent.add(scheduledRunnable)) {
            return scheduledRunnable;
        }

        ExecutorService service = executor;

        // The unit is not used: the task is submitted for immediate execution.
        try {
            // The cast selects the submit(Callable) overload. The Future is stored on the wrapper
            // so that disposing the wrapper can cancel the pending or running task.
            java.util.concurrent.Future<?> task = service.submit((Callable<?>) scheduledRunnable);
            scheduledRunnable.setFuture(task);
        } catch (RejectedExecutionException ex) {
            // On rejection, for example after shutdownNow, the wrapper is disposed only if this
            // call removed it from the parent, so a parent that already dropped it does not
            // dispose it twice.
            if (parent != null) {
                switch (parent.mode) {
                    case 0:
                        if (parent.remove(scheduledRunnable)) {
                            scheduledRunnable.dispose();
                        }
                        break;

                    default:
                        if (parent.remove(scheduledRunnable)) {
                            scheduledRunnable.dispose();
                        }
                        break;
                }
            }
            // The rejection is reported rather than thrown, so callers still get the wrapper back
            // instead of an exception.
            Errors.reportError(ex);
        }
        return scheduledRunnable;
    }
}
