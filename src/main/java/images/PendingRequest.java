package images;

import android.graphics.Bitmap;

/**
 * An image request in flight: bitmap is the image once it has arrived.
 */
public final class PendingRequest {
    /**
     * Null until the image arrives, and it is set from outside this class.
     */
    public Bitmap bitmap;
}
