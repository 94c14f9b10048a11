package tasks;

/**
 * Marks a handler of background task results.
 */
public interface TaskCallback {
}
