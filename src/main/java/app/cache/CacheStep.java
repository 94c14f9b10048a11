/*
 * Pairs one eviction config with the kind of rate a pass step judges; both are fixed at
 * construction.
 */
package app.cache;

/**
 * The eviction step for config: kind 1 judges the success rate, kind 0 the failure rate.
 */
public class CacheStep implements CacheOperation {
    public final CacheConfig config;
    public final int kind;

    public CacheStep(CacheConfig config, int kind) {
        this.config = config;
        this.kind = kind;
    }
}
