package util;

/**
 * Marks a screen whose request replies end in its own onValueChanged.
 */
public interface CompletionCallback {
}
