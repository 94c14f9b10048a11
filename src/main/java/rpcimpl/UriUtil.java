/*
 * Parses an authority into a URI that has no scheme, path, query or fragment.
 */
package rpcimpl;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Reads a host[:port] authority as a URI.
 */
public final class UriUtil {

    private UriUtil() {
    }

    public static URI authorityToUri(String authority) {
        try {
            return new URI(null, authority, null, null, null);
        } catch (URISyntaxException e) {
            // The checked syntax error becomes unchecked, keeping the cause and the bad authority
            // in the message.
            throw new IllegalArgumentException("Invalid authority: " + authority, e);
        }
    }
}
