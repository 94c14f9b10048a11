/*
 * Keeps pending camera jobs in a queue together with a lock and an error callback. ArrayDeque is
 * not thread-safe, so changes to the queue need the lock held.
 */
package app.auth;

import com.otaliastudios.cameraview.CameraLogger;

import java.util.ArrayDeque;

/**
 * Runs named camera jobs (TimedTask) one after another. Its callback reports job errors to the
 * engine, and lock guards the queue of jobs.
 */
public class TaskOrchestrator {
    public static final CameraLogger LOG = CameraLogger.create("TaskOrchestrator");

    public OrchestratorCallback callback;
    public final Object lock = new Object();
    public final ArrayDeque<TimedTask> jobs = new ArrayDeque<>();

    /**
     * Takes a settled job off the queue. Callers hold lock.
     */
    public static void onJobFinished(TaskOrchestrator orchestrator, TimedTask job) {
        // Removes the first equal job; a job that is already gone leaves the queue unchanged.
        orchestrator.jobs.remove(job);
    }
}
