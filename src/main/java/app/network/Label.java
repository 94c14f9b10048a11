/*
 * Serializable single-string value whose toString returns that value, null included.
 */
package app.network;

import java.io.Serializable;

public final class Label implements Serializable {
    public String value;

    @Override
    public final String toString() {
        return this.value;
    }
}
