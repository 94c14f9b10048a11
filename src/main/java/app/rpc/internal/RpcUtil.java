/*
 * Static helper that builds thread factories for call executors; its private constructor keeps it
 * from being instantiated.
 */
package app.rpc.internal;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers for the executors of remote calls.
 */
public final class RpcUtil {

    private RpcUtil() {
    }

    /**
     * Makes daemon threads named by nameFormat with a running number, e.g. "grpc-timer-%d" gives
     * grpc-timer-0, grpc-timer-1 and so on.
     */
    public static ThreadFactory threadFactory(String nameFormat) {
        // Each factory has its own counter, so numbering starts again at 0 for every factory that
        // is made.
        AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, String.format(Locale.ROOT, nameFormat, count.getAndIncrement()));
            // Daemon threads do not keep the JVM running once all non-daemon threads have ended.
            thread.setDaemon(true);
            return thread;
        };
    }
}
