/*
 * Holds a computation's result: either a success value or a FailedResult wrapping the thrown
 * exception.
 */
package core;

import java.io.Serializable;

import checks.Checks;

public final class Outcome implements Serializable {
    public static final int DEFAULT_VALUE = 0;

    public final Object value;

    public Outcome(Object value) {
        this.value = value;
    }

    /**
     * Returns the wrapped exception for a failure, and null for any other value, including a null
     * success.
     */
    public static final Throwable exceptionOf(Object result) {
        return result instanceof FailedResult ? ((FailedResult) result).exception : null;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof Outcome) && Checks.areEqual(this.value, ((Outcome) obj).value);
    }

    @Override
    public int hashCode() {
        Object obj = this.value;
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    @Override
    public String toString() {
        Object obj = this.value;
        // Failures print as Failure(e); every other value, null included, prints as
        // Success(value).
        return obj instanceof FailedResult ? obj.toString() : "Success(" + obj + ')';
    }
}
