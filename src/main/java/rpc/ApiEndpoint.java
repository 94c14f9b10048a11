/*
 * Wraps the SSLSession a connection negotiated, so its TLS details travel as one value.
 */
package rpc;

import javax.net.ssl.SSLSession;

/**
 * The TLS details of a connection: the SSL session it was set up with.
 */
public final class ApiEndpoint {
    public final SSLSession session;

    public ApiEndpoint(SSLSession session) {
        this.session = session;
    }
}
