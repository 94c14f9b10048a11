/*
 * Only records the object that owns it, fixed at construction.
 */
package app.cache;

/**
 * Cache of keys that are built by its owner and reused instead of allocated each time.
 */
public final class KeyedCache {
    public final Object owner;

    public KeyedCache(Object owner) {
        this.owner = owner;
    }
}
