/*
 * Fixed-size array store of reusable objects, all of one kind.
 */
package solver;

/**
 * Keeps up to capacity released objects of one kind for reuse.
 */
public final class ObjectPool {
    public final Object[] pool;
    public final int kind;
    /**
     * Counts the filled slots, from 0 up to pool.length.
     */
    public int size;

    public ObjectPool(int capacity, int kind) {
        this.pool = new Object[capacity];
        this.kind = kind;
    }
}
