package imageload;

import android.graphics.Bitmap;

/**
 * Where a LoadRequest delivers its bitmap; onPrepare runs when the load starts.
 */
public interface BitmapTarget {
    void onBitmapLoaded(Bitmap bitmap);

    /**
     * LoadRequest calls this before asking Glide, ahead of any onBitmapLoaded.
     */
    void onPrepare();
}
