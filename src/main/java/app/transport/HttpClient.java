package app.transport;

import java.util.ArrayList;
import java.util.List;

import app.rpc.HttpRequest;

/**
 * Connection that calls are queued on under lock; send records a call's headers and path for the
 * writer.
 */
public final class HttpClient {
    public final Object lock = new Object();
    public final List<Object[]> pending = new ArrayList<>();

    public static void send(HttpClient client, HttpRequest request, String path) {
        client.pending.add(new Object[]{request, path});
    }
}
