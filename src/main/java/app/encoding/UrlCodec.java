/*
 * Base64-encodes bytes through one shared instance.
 */
package app.encoding;

import android.util.Base64;

/**
 * Base64 text safe in a URL query.
 */
public final class UrlCodec {
    public static final UrlCodec encoder = new UrlCodec();

    public String encode(byte[] bytes) {
        // URL_SAFE uses '-' and '_' instead of '+' and '/', NO_WRAP drops line breaks, and '='
        // padding stays.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
