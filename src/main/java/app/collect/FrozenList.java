/*
 * Base of fixed lists whose only read path is listIterator; asImmutable wraps an array prefix.
 */
package app.collect;

/**
 * A list that cannot change, read through a ListCursor.
 */
public abstract class FrozenList {
    public static final ArrayFrozenList DEFAULT_LIST = new ArrayFrozenList(new Object[0], 0);

    /**
     * The first size items as a list; the array is used as it is, not copied.
     */
    public static FrozenList asImmutable(int size, Object[] items) {
        // Size 0 returns the one shared empty list, so empty results allocate nothing and items is
        // ignored.
        return size == 0 ? DEFAULT_LIST : new ArrayFrozenList(items, size);
    }

    public abstract ListCursor listIterator(int index);
}
