/*
 * Serializable, immutable pair of a name and an untyped item list; the list is stored as passed
 * and not copied.
 */
package app.network;

import java.io.Serializable;
import java.util.ArrayList;

public final class NamedList implements Serializable {
    public final ArrayList items;
    public final String name;

    public NamedList(String name, ArrayList items) {
        this.name = name;
        this.items = items;
    }
}
