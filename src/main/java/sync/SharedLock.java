package sync;

/**
 * Object whose monitor guards state shared between threads.
 */
public final class SharedLock {
}
