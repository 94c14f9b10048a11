/*
 * Wraps a runnable so it can be cancelled before it runs.
 */
package rpc;

/**
 * A task scheduled to run later; once cancelled it no longer runs.
 */
public final class ManagedTask implements Runnable {
    public final Runnable task;
    public boolean cancelled;

    public ManagedTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        // cancelled is checked only on entry, so a task already running is not stopped.
        if (!cancelled) {
            task.run();
        }
    }
}
