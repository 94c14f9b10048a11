/*
 * Keeps the URL text unchanged, and toString returns that same reference.
 */
package http;

/**
 * The URL of an HTTP request; it prints as the URL text.
 */
public final class RequestUrl {
    public final String url;

    public RequestUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
