package checks;

/**
 * Argument and state checks of the small value classes: equality that allows null, and checks
 * that throw at once when a required value is missing or a state is wrong.
 */
public final class Checks {

    private Checks() {
    }

    /** Whether a and b are both null or equal. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void requireParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        requireParameter(value, name);
    }

    /** Throws NullPointerException when value is null. */
    public static void requireNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Returns value, or throws NullPointerException with message when it is null. */
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** Throws IllegalStateException with message when state is false. */
    public static void checkState(boolean state, String message) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }
}
