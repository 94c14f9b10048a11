package app.cache;

/**
 * One step of an eviction pass.
 */
public interface CacheOperation {
}
