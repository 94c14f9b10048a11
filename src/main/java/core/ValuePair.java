/*
 * Immutable pair of two possibly null values, compared component by component.
 */
package core;

import java.io.Serializable;

import checks.Checks;

public final class ValuePair implements Serializable {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ValuePair)) {
            return false;
        }
        ValuePair valuePair = (ValuePair) obj;
        // Both components must match under Checks.areEqual. Order matters, so (a, b) equals (b, a)
        // only when a equals b.
        if (!Checks.areEqual(this.first, valuePair.first) || !Checks.areEqual(this.second, valuePair.second)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Object first = this.first;
        int obj_hashCode = 0;
        int hashCode = first == null ? 0 : first.hashCode();
        Object second = this.second;
        if (second != null) {
            obj_hashCode = second.hashCode();
        }
        // Hashes as 31 times the first hash plus the second, with null counting as 0. For a first
        // hash of 2 and a second of 3, the result is 65.
        return obj_hashCode + (hashCode * 31);
    }

    @Override
    public String toString() {
        return "(" + this.first + ", " + this.second + ')';
    }
}
