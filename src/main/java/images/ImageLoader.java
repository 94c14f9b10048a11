/*
 * get returns a shared instance with a null url that serves only as a factory. load returns a new
 * instance for each URL, and into on that instance starts the Glide request. Instances hold no
 * mutable state.
 */
package images;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.image.BitmapCallback;
import app.network.VolleyHelper;

/**
 * Loads an image URL into a BitmapCallback through Glide: ImageLoader.get().load(url).into(target).
 * get() is the shared loader, load(url) one for that URL; a failed load reaches the callback as
 * onCleared. It works on the application context VolleyHelper keeps.
 */
public final class ImageLoader {
    public static ImageLoader instance;

    public final String url;

    /**
     * Private, so instances come only from get and load.
     */
    private ImageLoader(String url) {
        this.url = url;
    }

    public static synchronized ImageLoader get() {
        if (instance == null) {
            // The shared instance's url is null, so only instances returned by load carry a URL.
            instance = new ImageLoader(null);
        }
        return instance;
    }

    public ImageLoader load(String url) {
        // Leaves this instance untouched, so the shared loader stays reusable from any caller.
        return new ImageLoader(url);
    }

    public void into(final BitmapCallback target) {
        // VolleyHelper.appContext must already be set. Using it ties the load to the application
        // rather than to an activity.
        Glide.with(VolleyHelper.appContext).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                target.onBitmapReady(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // Because onLoadCleared below does nothing, the callback's onCleared arrives only
                // when a load fails.
                target.onCleared();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
