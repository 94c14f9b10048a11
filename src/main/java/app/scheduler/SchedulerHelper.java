/*
 * Holds two shared constants for the worker pool, both created once when the class loads.
 */
package app.scheduler;

import java.util.concurrent.ThreadFactory;

/**
 * Shared pieces of the worker pool: the factory of the thread that evicts idle workers, and a
 * worker that is already shut down, handed out once the pool itself is disposed.
 */
public final class SchedulerHelper {
    /**
     * The evictor thread is a daemon, so it does not keep the process alive.
     */
    public static final ThreadFactory THREAD_FACTORY = runnable -> {
        Thread thread = new Thread(runnable, "WorkerPoolEvictor");
        thread.setDaemon(true);
        return thread;
    };
    public static final TimedExecutorWorker SHUTDOWN_WORKER;

    static {
        SHUTDOWN_WORKER = new TimedExecutorWorker(runnable -> new Thread(runnable, "WorkerPoolShutdown"));
        // The worker is disposed inside the static initializer, so every reader of SHUTDOWN_WORKER
        // sees it already shut down.
        SHUTDOWN_WORKER.dispose();
    }
}
