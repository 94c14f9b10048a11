package X4;

/**
 * Argument checks.
 */
public final class b_2 {

    /**
     * Throws NullPointerException with message when object is null.
     */
    public static void a(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
