package app.work;

import androidx.collection.SimpleArrayMap;

/**
 * Font requests waiting for the same font: pending maps a request key to the list of consumers
 * (ResultConsumer) to tell once the font is loaded. Guard every access with lock.
 */
public final class FontRequestQueue {
    public static final Object lock = new Object();
    public static final SimpleArrayMap pending = new SimpleArrayMap();
}
