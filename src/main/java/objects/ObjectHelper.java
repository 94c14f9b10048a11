/*
 * Static utilities: a shared Runnable that does nothing, and a null check that throws with the
 * caller's message.
 */
package objects;

/**
 * Argument checks and a shared no-op runnable.
 */
public final class ObjectHelper {
    public static final Runnable EMPTY_RUNNABLE = new Runnable() {
        @Override
        public void run() {
        }

        @Override
        public String toString() {
            // Gives logs and debuggers a readable name in place of an anonymous class name.
            return "EmptyRunnable";
        }
    };

    /**
     * Returns object, or throws NullPointerException with message when it is null.
     */
    public static Object requireNonNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
        // Returns the argument, so the check can be used inline in an assignment.
        return object;
    }
}
