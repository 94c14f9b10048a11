/*
 * Holds the settings of eviction passes as plain mutable fields, all boxed so that any of them can
 * be left null.
 */
package app.cache;

import app.policy.RetryPolicy;

/**
 * How entries are evicted: by a low success rate (spreadPolicy) and by a high failure rate
 * (sizePolicy), either may be null; never beyond limit percent of the entries at once; an evicted
 * entry waits low times its misses, at most max(low, high), before it returns.
 */
public class CacheConfig {
    public Integer limit;
    public RetryPolicy spreadPolicy;
    public RetryPolicy sizePolicy;
    public Long low;
    public Long high;
}
