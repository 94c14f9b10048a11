/*
 * A fixed-size array of ThreadPoolWorkers, each built with the given factory, so each has its own
 * thread. A size of 0 yields an empty array.
 */
package app.scheduler;

import java.util.concurrent.ThreadFactory;

public final class WorkerPool {
    public final int size;
    public final ThreadPoolWorker[] workers;
    public long index;

    public WorkerPool(ThreadFactory threadFactory, int size) {
        this.size = size;
        this.workers = new ThreadPoolWorker[size];
        for (int i = 0; i < size; i++) {
            this.workers[i] = new ThreadPoolWorker(threadFactory);
        }
    }
}
