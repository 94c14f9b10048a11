package app.transport;

/**
 * One call on an HttpClient: its endpoint, and hasQuery once its payload travels in the URL.
 */
public final class RequestTask {
    public final HttpClient client;
    public final Endpoint endpoint;
    public boolean hasQuery;

    public RequestTask(HttpClient client, Endpoint endpoint) {
        this.client = client;
        this.endpoint = endpoint;
    }
}
