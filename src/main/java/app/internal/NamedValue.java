/*
 * Immutable pair of a required non-null name and a value that may be null.
 */
package app.internal;

import checks.DateFormatter;

public final class NamedValue {
    public final String name;
    public final String value;

    public NamedValue(String name, String value) {
        DateFormatter.checkNotNullParameter(name, "name");
        this.name = name;
        this.value = value;
    }
}
