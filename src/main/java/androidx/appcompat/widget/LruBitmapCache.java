package androidx.appcompat.widget;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The in-memory cache of the Volley image loader: bitmaps by request key, least recently used
 * first out, with the size counted in kilobytes.
 */
public final class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public final int kind;

    public LruBitmapCache(int maxSizeKb, int kind) {
        super(maxSizeKb);
        this.kind = kind;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
