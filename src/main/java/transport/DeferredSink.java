/*
 * Holds a sink and its socket that are set after construction.
 */
package transport;

import java.net.Socket;

import okio.Sink;

/**
 * A sink whose target is known only once the connection exists: attach sets it, once.
 */
public class DeferredSink {
    public Sink sink;
    public Socket socket;

    public void attach(Sink sink, Socket socket) {
        if (this.sink != null) {
            // A second attach fails rather than replacing the target already set.
            throw new IllegalStateException("attach may only be called once");
        }
        this.sink = sink;
        this.socket = socket;
    }
}
