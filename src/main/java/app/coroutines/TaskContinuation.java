/*
 * resumeWith hands the caller its outcome; cancel ends the wait with a cause.
 */
package app.coroutines;

/**
 * A suspended caller waiting for a Task: it is resumed with the task's result, or a failure value,
 * or cancelled.
 */
public interface TaskContinuation {
    void resumeWith(Object result);

    boolean cancel(Throwable cause);
}
