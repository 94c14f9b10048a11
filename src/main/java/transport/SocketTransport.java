/*
 * Holds one client connection's settings and state and opens its proxy tunnel. createProxySocket
 * connects to the proxy, sends an HTTP/1.1 CONNECT for the target, reads the reply line by line
 * with readLine, and returns the socket positioned just past the reply headers, ready for TLS or
 * frames. Subclasses decide how failures and shutdowns end the transport.
 */
package transport;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import frames.FrameError;
import handlers.FrameHandler;
import rpc.StatusFailure;
import rpc.UserSession;
import rpcimpl.UriUtil;

/**
 * A client connection over a socket: where it connects (address, or through the HTTP proxy of
 * proxyParams), the TLS it adds when sslSocketFactory is set (connectionSpec holds the TLS versions,
 * null for the defaults), its attributes once connected, the handler of its frames, and how it ends.
 */
public abstract class SocketTransport {
    public InetSocketAddress address;
    public String authority;
    public ProxyParams proxyParams;
    public SocketFactory socketFactory;
    public SSLSocketFactory sslSocketFactory;
    public HostnameVerifier hostnameVerifier;
    /**
     * Passed on as the enabled TLS protocol versions; null keeps the socket's defaults.
     */
    public String[] connectionSpec;
    public Map<String, Object> attributes;
    public FrameHandler frameHandler;
    /**
     * Final, so every thread locks the same instance.
     */
    public final Object lock = new Object();

    /**
     * The port authority names, or the port of address when it names none.
     */
    public int authorityPort() {
        // An authority of "h:8443" gives 8443; "h" alone has port -1 in the URI, so the port of
        // address is used; an authority that cannot parse throws IllegalArgumentException.
        URI uri = UriUtil.authorityToUri(authority);
        return uri.getPort() != -1 ? uri.getPort() : address.getPort();
    }

    /**
     * Fails the transport because of error.
     */
    public abstract void onException(Exception error);

    /**
     * Ends the transport with status, after the stream lastStreamId, telling the server error.
     */
    public abstract void shutdownWith(int lastStreamId, FrameError error, UserSession status);

    /**
     * Opens a tunnel to target through the HTTP proxy at proxy (a CONNECT request, with basic
     * credentials when username and password are set). A reply other than 2xx fails with a
     * StatusFailure.
     */
    public static Socket createProxySocket(SocketTransport transport, InetSocketAddress target, InetSocketAddress proxy,
            String username, String password) throws IOException, StatusFailure {
        // An unresolved proxy address, where getAddress is null, is connected by host name so the
        // socket factory resolves it.
        Socket socket = proxy.getAddress() != null
                ? transport.socketFactory.createSocket(proxy.getAddress(), proxy.getPort())
                : transport.socketFactory.createSocket(proxy.getHostName(), proxy.getPort());
        // Disables Nagle's algorithm so the small CONNECT request and later frames go out without
        // delay.
        socket.setTcpNoDelay(true);
        // getHostString uses the name or literal given, without a reverse lookup; the same
        // host:port goes in the request line and in the Host header.
        String hostPort = target.getHostString() + ":" + target.getPort();
        StringBuilder request = new StringBuilder("CONNECT ").append(hostPort).append(" HTTP/1.1\r\n")
                .append("Host: ").append(hostPort).append("\r\n");
        if (username != null && password != null) {
            // Credentials go only when both username and password are set; "username:password" is
            // encoded as ISO-8859-1 bytes, then Base64 with NO_WRAP so no line break ends up
            // inside the header.
            String credentials = Base64.encodeToString((username + ":" + password).getBytes(StandardCharsets.ISO_8859_1), Base64.NO_WRAP);
            request.append("Proxy-Authorization: Basic ").append(credentials).append("\r\n");
        }
        // The blank line ends the request headers; the proxy answers only after it.
        request.append("\r\n");
        OutputStream out = socket.getOutputStream();
        out.write(request.toString().getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        InputStream in = socket.getInputStream();
        // The status line is kept both for its code and for the failure message.
        String statusLine = readLine(in);
        // The reply's headers are read and dropped, up to the empty line that ends them.
        while (!readLine(in).isEmpty()) {
        }
        // A limit of 3 keeps the reason phrase whole: "HTTP/1.1 200 Connection established" gives
        // code 200, "HTTP/1.1 407 Proxy Authentication Required" gives 407.
        String[] parts = statusLine.split(" ", 3);
        // Stays -1 when the line has no second field or that field is not a number, which the
        // range check below treats as failure.
        int code = -1;
        try {
            code = parts.length > 1 ? Integer.parseInt(parts[1]) : -1;
        } catch (NumberFormatException ignored) {
            // not an HTTP status line
        }
        // Only 200 to 299 succeed; 407 or -1 closes the socket first, so a failed tunnel leaves
        // nothing open, and the status line goes into the error.
        if (code < 200 || code >= 300) {
            socket.close();
            throw new StatusFailure(UserSession.ERROR.withDescription("Failed connecting to the proxy: " + statusLine));
        }
        return socket;
    }

    /**
     * One line of the proxy's reply, read a byte at a time so nothing after it is consumed.
     */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int b;
        // Reading stops at LF, and the LF itself is not kept.
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                // End of stream before LF fails, with the partial line read so far in the message.
                throw new IOException("The proxy closed the connection: " + line);
            }
            // CR is dropped, so both CRLF and a bare LF end a line; each byte becomes one char,
            // which is ISO-8859-1 decoding.
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    /**
     * An HTTP CONNECT proxy at proxyAddress for targetAddress, with optional credentials.
     */
    public static final class ProxyParams {
        public SocketAddress proxyAddress;
        public InetSocketAddress targetAddress;
        public String username;
        public String password;
    }
}
