/*
 * Declares a single constant, so every close uses the same code.
 */
package frames;

/**
 * The error code a connection is closed with.
 */
public enum FrameError {
    INTERNAL_ERROR
}
