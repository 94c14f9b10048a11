/*
 * Holds an already computed value. LazyValue serializes as one of these, so its initializer is
 * never written out.
 */
package core;

import java.io.Serializable;

public final class InitializedValue implements CipherResult, Serializable {
    public final Object value;

    public InitializedValue(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return String.valueOf(this.value);
    }
}
