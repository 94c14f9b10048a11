/*
 * Picks out the entries busy enough to be judged: entriesOf scans every entry of a store and keeps
 * those whose weight reaches a threshold.
 */
package app.cache;

import java.util.ArrayList;

import app.transport.TaskRunner;

/**
 * Judges the entries of store once per period: now is when the current pass started, read from the
 * clock in executor.
 */
public class CacheController {
    public Long now;
    public CacheStore store;
    public TaskRunner executor;

    /**
     * The entries of store with at least minWeight calls in the judged period.
     */
    public static ArrayList<CacheEntry> entriesOf(CacheStore store, Integer minWeight) {
        ArrayList<CacheEntry> result = new ArrayList<>();
        for (CacheEntry entry : store.entries.values()) {
            // Inclusive, so with minWeight 10 an entry of exactly 10 calls is kept; minWeight is
            // unboxed here and must not be null.
            if (entry.weight() >= minWeight) {
                result.add(entry);
            }
        }
        return result;
    }
}
