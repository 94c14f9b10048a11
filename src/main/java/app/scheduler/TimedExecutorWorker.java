/*
 * An ExecutorWorker that carries an expiry timestamp in System.nanoTime units, set when it is
 * released to a TimedTaskQueue.
 */
package app.scheduler;

import java.util.concurrent.ThreadFactory;

public final class TimedExecutorWorker extends ExecutorWorker {
    public long execTime;

    public TimedExecutorWorker(ThreadFactory factory) {
        super(factory);
        this.execTime = 0L;
    }
}
