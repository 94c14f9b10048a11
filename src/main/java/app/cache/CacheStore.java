/*
 * Keeps entries by key and reports what percent of them are evicted.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracked entries by key.
 */
public class CacheStore {
    public final Map<Object, CacheEntry> entries = new HashMap<>();

    /**
     * The share of entries evicted, in percent.
     */
    public int count() {
        if (entries.isEmpty()) {
            return 0;
        }
        int evicted = 0;
        for (CacheEntry entry : entries.values()) {
            if (entry.isFull()) {
                evicted++;
            }
        }
        // Integer division rounds down, so 1 evicted of 3 gives 33; the empty check above avoids
        // dividing by zero.
        return evicted * 100 / entries.size();
    }
}
