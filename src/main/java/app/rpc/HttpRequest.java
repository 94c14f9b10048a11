/*
 * Holds the header map of one outgoing call; the constructor keeps the map it was given rather
 * than a copy.
 */
package app.rpc;

import java.util.Map;

/**
 * Headers of a call to send.
 */
public final class HttpRequest {
    public final Map<String, String> headers;

    public HttpRequest(Map<String, String> headers) {
        this.headers = headers;
    }
}
