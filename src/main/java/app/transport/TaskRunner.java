package app.transport;

/**
 * The clock a scheduled task reads.
 */
public interface TaskRunner {
    long currentTime();
}
