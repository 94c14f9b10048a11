/*
 * Computes a value once, on first access, using double-checked locking on itself. The initializer
 * is dropped after use so whatever it captured can be released.
 */
package core;

import java.io.Serializable;

import checks.Checks;
import kotlin.jvm.functions.Function0;

public final class LazyValue implements CipherResult, Serializable {
    public volatile Object _value;
    public Function0 initializer;
    public final Object lock;

    public LazyValue(Function0 initializer) {
        this.initializer = initializer;
        this._value = Helpers.UNINITIALIZED;
        this.lock = this;
    }

    /**
     * Serialization writes the computed value as an InitializedValue, which forces initialization
     * first.
     */
    private final Object writeReplace() {
        return new InitializedValue(getValue());
    }

    @Override
    public Object getValue() {
        Object result;
        Object current = this._value;
        Helpers uninitialized = Helpers.UNINITIALIZED;
        if (current != uninitialized) {
            return current;
        }
        Object lock = this.lock;
        // If the initializer throws, _value stays the marker and the initializer is kept, so the
        // next getValue call retries.
        synchronized (lock) {
            result = this._value;
            if (result == uninitialized) {
                Function0 pending = this.initializer;
                Checks.requireNotNull(pending);
                result = pending.invoke();
                this._value = result;
                this.initializer = null;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Reads the marker directly, so printing never triggers initialization.
        return this._value != Helpers.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
