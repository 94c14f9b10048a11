/*
 * Wraps a Throwable in a Failure object, so a failed outcome can travel where a value would.
 */
package app.results;

/**
 * Makes the failure value a TaskContinuation is resumed with when its task failed.
 */
public final class ResultFactory {

    /**
     * A result that carries the exception instead of a value.
     */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    /**
     * The declared return type is Object, so callers tell a failure apart from a value with
     * instanceof Failure.
     */
    public static Object failure(Throwable exception) {
        return new Failure(exception);
    }
}
