/*
 * Holds the shared maps and cache through which finished image responses pass.
 */
package images;

import java.util.HashMap;

import com.android.volley.toolbox.ImageLoader;

/**
 * What a downloaded image reaches in the image loader: the bitmap cache, the requests still in
 * flight by cache key, and the finished requests batched for delivery together.
 */
public final class ImageFetcher {
    /**
     * Volley's bitmap cache. It is null until a caller sets it.
     */
    public ImageLoader.ImageCache cache;
    public final HashMap<String, PendingRequest> inFlight = new HashMap<>();
    public final HashMap<String, PendingRequest> batched = new HashMap<>();

    /**
     * A later response under the same key replaces the earlier batched one, since this is a plain
     * HashMap.put.
     */
    public void batchResponse(String key, PendingRequest request) {
        batched.put(key, request);
    }
}
