/*
 * Wraps the Throwable of a failed computation so it can be stored as a result value. Equality,
 * hash code and text are all derived from that exception alone, so two failures are equal only
 * when their exceptions are.
 */
package core;

import java.io.Serializable;

import checks.Checks;

public final class FailedResult implements Serializable {
    public final Throwable exception;

    public FailedResult(Throwable exception) {
        Checks.requireParameter(exception, "exception");
        this.exception = exception;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof FailedResult) && Checks.areEqual(this.exception, ((FailedResult) obj).exception);
    }

    @Override
    public int hashCode() {
        return this.exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + this.exception + ')';
    }
}
