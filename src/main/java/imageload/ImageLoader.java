/*
 * Keeps one shared loader that hands out a new request per URL.
 */
package imageload;

import android.content.Context;

import app.network.VolleyHelper;

/**
 * Loads image URLs into bitmap targets through Glide: ImageLoader.get().load(url).into(target).
 * It works on the application context that VolleyHelper keeps once the request queue is set up.
 */
public final class ImageLoader {
    public static ImageLoader instance;
    public final Context context;

    public ImageLoader(Context context) {
        // Keeps only the application context, so the loader outlives any activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoader get() {
        // Created lazily on the first get, and synchronized so two threads cannot both create it.
        // If VolleyHelper.appContext is still null then, getApplicationContext throws
        // NullPointerException.
        if (instance == null) {
            instance = new ImageLoader(VolleyHelper.appContext);
        }
        return instance;
    }

    public LoadRequest load(String url) {
        return new LoadRequest(this, url);
    }
}
