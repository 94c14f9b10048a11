package app.transport;

/**
 * The remote method a call goes to; path is its full name.
 */
public final class Endpoint {
    public final String path;

    public Endpoint(String path) {
        this.path = path;
    }
}
