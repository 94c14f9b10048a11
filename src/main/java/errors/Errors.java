/*
 * The handler runs at once on the calling thread. When no handler is found, the printed trace is
 * the only report.
 */
package errors;

/**
 * Reports an error that has no one left to receive it: it is printed and handed to the current
 * thread's uncaught-exception handler.
 */
public final class Errors {

    public static void reportError(Throwable error) {
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(thread, error);
        }
    }
}
