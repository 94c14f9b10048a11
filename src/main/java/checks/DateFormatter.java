package checks;

/**
 * Null checks and equality of the library-like classes (work ids, reports, map entries), and the
 * path of an application's settings.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** Throws NullPointerException naming the parameter when value is null. */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Throws NullPointerException naming the value when it is null. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /** Throws NullPointerException when value is null. */
    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /** Whether a and b are both null or equal. */
    public static boolean areEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /** The path owner followed by path, e.g. join("/cloudbridge_settings", "123") is "123/cloudbridge_settings". */
    public static String join(String path, Object owner) {
        return owner + path;
    }
}
