/*
 * A static hook that forwards every error it receives to Errors.reportError.
 */
package app.rx;

import errors.Errors;

/**
 * Global error hook for errors that cannot be delivered to any observer.
 */
public final class RxJavaPlugins {

    public static void y(Throwable error) {
        Errors.reportError(error);
    }
}
