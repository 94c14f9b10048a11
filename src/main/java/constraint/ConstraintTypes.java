/*
 * All the helpers are static and stateless, so any thread may call them.
 */
package constraint;

/**
 * Small shared helpers: a string builder with a prefix, and the ordinal and hash of enum values
 * stored as ints (value = ordinal + 1, 0 standing for null).
 */
public final class ConstraintTypes {

    /**
     * A new builder that already holds prefix.
     */
    public static StringBuilder startBuilder(String prefix) {
        return new StringBuilder(prefix);
    }

    /**
     * The ordinal of an enum value stored as an int: 1 gives 0.
     */
    public static int indexOf(int value) {
        // The null marker 0 gives -1, so callers must check for 0 before they index with the
        // result.
        return value - 1;
    }

    /**
     * The hash of an enum value stored as an int.
     */
    public static int hashOf(int value) {
        // Integer.hashCode returns the value itself, so 3 hashes to 3.
        return Integer.hashCode(value);
    }
}
