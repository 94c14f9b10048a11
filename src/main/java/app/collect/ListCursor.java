/*
 * Forward-only cursor over the first size slots of an array it shares.
 */
package app.collect;

import java.util.NoSuchElementException;

/**
 * Reads the first size slots of an array from a start index.
 */
public final class ListCursor {
    private final Object[] items;
    private final int size;
    private int index;

    ListCursor(Object[] items, int size, int index) {
        this.items = items;
        this.size = size;
        this.index = index;
    }

    public boolean hasNext() {
        // A start index at or beyond size gives an empty cursor; slots past size are never read.
        return index < size;
    }

    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads and then advances, so each slot is returned once.
        return items[index++];
    }
}
