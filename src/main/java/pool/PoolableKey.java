/*
 * Lets a pooled structure return a key object to that key's own pool once it drops the key.
 */
package pool;

/**
 * A key of a pool that is itself pooled: offer gives it back for reuse once the pool no longer
 * holds it.
 */
public interface PoolableKey {
    void offer();
}
