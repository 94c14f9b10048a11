/*
 * Read-only view over an array prefix; each listIterator call starts a new cursor bounded by size.
 */
package app.collect;

/**
 * A FrozenList over the first size slots of an array.
 */
public final class ArrayFrozenList extends FrozenList {
    private final Object[] items;
    private final int size;

    /**
     * Package-private; items is kept as given, not copied.
     */
    ArrayFrozenList(Object[] items, int size) {
        this.items = items;
        this.size = size;
    }

    @Override
    public ListCursor listIterator(int index) {
        return new ListCursor(items, size, index);
    }
}
