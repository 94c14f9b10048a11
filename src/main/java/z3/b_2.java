package z3;

import errors.Errors;

/**
 * Global error hook for errors that cannot be delivered to any observer.
 */
public final class b_2 {

    public static void y(Throwable error) {
        Errors.reportError(error);
    }
}
