package imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * One image load: the URL, the drawable to show meanwhile (placeholderId, 0 for none) and the
 * target that gets the bitmap.
 */
public final class LoadRequest {
    public final ImageLoader loader;
    public final String url;
    /**
     * The constructor does not set this, so it stays 0, meaning no placeholder, unless a caller
     * assigns it before into.
     */
    public int placeholderId;

    public LoadRequest(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    public void into(final BitmapTarget target) {
        // Called synchronously before the Glide request, so the target hears of the load before
        // any bitmap arrives.
        target.onPrepare();
        // Using the application context ties the load to the application's lifetime rather than an
        // activity's.
        RequestBuilder<Bitmap> request = Glide.with(loader.context).asBitmap().load(url);
        if (placeholderId != 0) {
            request = request.placeholder(placeholderId);
        }
        // The no-argument CustomTarget asks Glide for the image at its original size.
        request.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                target.onBitmapLoaded(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
