/*
 * Two static settings for the scheduled executors: a flag that is always true and a concurrent map
 * keyed by executor.
 */
package app.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * Settings shared by the scheduled executors the workers create. With REMOVE_ON_CANCEL, each
 * ScheduledThreadPoolExecutor is recorded in scheduledExecutors so cancelled tasks can be purged
 * from it.
 */
public final class ScheduledPoolConfig {
    public static final boolean REMOVE_ON_CANCEL = true;
    /**
     * ConcurrentHashMap lets several threads add and remove executors, and it rejects null keys
     * and null values.
     */
    public static final Map<ScheduledThreadPoolExecutor, Object> scheduledExecutors = new ConcurrentHashMap<>();
}
