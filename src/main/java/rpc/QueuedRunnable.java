package rpc;

/**
 * A task queued on a SerialContext.
 */
public interface QueuedRunnable extends Runnable {
}
