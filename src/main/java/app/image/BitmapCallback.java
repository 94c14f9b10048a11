/*
 * Callback pair of the image loader: one method for the result and one for a dropped load.
 */
package app.image;

import android.graphics.Bitmap;

/**
 * Receives a bitmap loaded from a URL, or is told that the load was dropped.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);

    void onCleared();
}
