/*
 * Grows an array of items in place and copies it when it has been sealed.
 */
package app.collect;

import java.util.Arrays;

/**
 * Collects items for a FrozenList: the first size slots of items. Once sealed, the array may be
 * shared by a list, so the next add copies it first.
 */
public abstract class ListBuilder {
    public Object[] items = new Object[4];
    public int size;
    public boolean sealed;

    public ListBuilder add(Object item) {
        // A sealed array is copied even when it has room, so a list made from it keeps its items;
        // e.g. 4 full slots grow to 8, and size + 1 covers an empty array.
        if (sealed || size == items.length) {
            items = Arrays.copyOf(items, Math.max(items.length * 2, size + 1));
            sealed = false;
        }
        items[size++] = item;
        return this;
    }
}
