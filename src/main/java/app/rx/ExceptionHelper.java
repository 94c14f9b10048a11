/*
 * Holds a single shared Throwable that is used as a marker.
 */
package app.rx;

/**
 * a is the marker stored as the terminal error once a stream has completed normally.
 */
public final class ExceptionHelper {
    /**
     * Suppression and a writable stack trace are turned off, and fillInStackTrace returns the
     * object itself, so the shared marker never captures a stack.
     */
    public static final Throwable a = new Throwable("No further exceptions", null, false, false) {
        @Override
        public synchronized Throwable fillInStackTrace() {
            return this;
        }
    };
}
