/*
 * Tracks one entry's calls and eviction state: weight adds the two counters of current, touch
 * marks an eviction and counts it, and evict clears the mark so isFull turns false again.
 */
package app.cache;

import app.internal.ProfileHolder;

/**
 * One tracked entry: the call counts of the period being judged (current) and of the one being
 * counted (previous), how often it has been evicted (misses), and when it was evicted (ttl, null
 * while it is in use). bounds sets how long an eviction lasts.
 */
public class CacheEntry {
    public ProfileHolder current = new ProfileHolder();
    public ProfileHolder previous = new ProfileHolder();
    public int misses;
    public Long ttl;
    public CacheConfig bounds;

    /**
     * Calls counted in the judged period.
     */
    public long weight() {
        // Only current is read; previous takes no part, so sum 3 and count 2 give a weight of 5.
        return current.sum.get() + current.count.get();
    }

    /**
     * Whether the entry is evicted.
     */
    public boolean isFull() {
        return ttl != null;
    }

    /**
     * Evicts the entry at now.
     */
    public void touch(long now) {
        ttl = now;
        // evict never resets misses, so the count keeps growing across evictions.
        misses++;
    }

    /**
     * Brings the entry back into use.
     */
    public void evict() {
        ttl = null;
    }
}
