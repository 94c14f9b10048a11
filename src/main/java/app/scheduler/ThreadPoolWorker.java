/*
 * A one-thread ExecutorWorker type used as a pool member by ScheduledWorker and WorkerPool.
 */
package app.scheduler;

import java.util.concurrent.ThreadFactory;

public final class ThreadPoolWorker extends ExecutorWorker {
    public ThreadPoolWorker(ThreadFactory threadFactory) {
        super(threadFactory);
    }
}
