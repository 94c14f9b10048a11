/*
 * Bitmap cache whose capacity is counted in bytes rather than entries.
 */
package app.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

/**
 * In-memory bitmap cache of a fixed size in bytes; the least recently used bitmaps go first.
 */
public final class MemoryCache extends LruCache<String, Bitmap> {
    public MemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
