/*
 * Layers TLS over an already-connected socket and checks the host name before handing the socket
 * back; upgrade is the only entry point and the class has no instances.
 */
package transport;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Turns a connected socket into a TLS socket for host and checks the server's certificate names it.
 */
public final class TlsHandshaker {

    private TlsHandshaker() {
    }

    /**
     * Wraps socket, enables the TLS versions of protocols (the socket's defaults when null), shakes
     * hands and verifies host, with the platform's verifier when hostnameVerifier is null.
     */
    public static SSLSocket upgrade(SSLSocketFactory factory, HostnameVerifier hostnameVerifier, Socket socket,
            String host, int port, String[] protocols) throws IOException {
        // autoClose true means closing the TLS socket also closes socket, so the close below
        // releases both.
        SSLSocket sslSocket = (SSLSocket) factory.createSocket(socket, host, port, true);
        if (protocols != null) {
            sslSocket.setEnabledProtocols(protocols);
        }
        // The handshake runs here, before verification, because the session's peer certificates
        // exist only once it completes; a failed handshake throws its IOException.
        sslSocket.startHandshake();
        HostnameVerifier verifier = hostnameVerifier != null ? hostnameVerifier : HttpsURLConnection.getDefaultHostnameVerifier();
        // A mismatch closes the connection and throws SSLPeerUnverifiedException, an IOException,
        // so callers handle it like other connect failures.
        if (!verifier.verify(host, sslSocket.getSession())) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
        }
        return sslSocket;
    }
}
