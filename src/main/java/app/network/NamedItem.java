/*
 * Serializable id and name pair whose toString returns only the name.
 */
package app.network;

import java.io.Serializable;

public final class NamedItem implements Serializable {
    public String id;
    public String name;

    @Override public final String toString() {
        final String text = name;
        return text;
    }
}
