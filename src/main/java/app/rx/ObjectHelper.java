/*
 * Static argument checks that fail fast with a NullPointerException carrying the caller's message.
 */
package app.rx;

/**
 * Argument checks.
 */
public final class ObjectHelper {

    /**
     * Throws NullPointerException with message when object is null.
     */
    public static void a(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }
}
