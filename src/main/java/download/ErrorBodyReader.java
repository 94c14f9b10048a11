/*
 * Wraps an HttpURLConnection to turn a failed response into a message with the URL, status code
 * and error body, and disconnects the connection on close, so close belongs after the message is
 * built.
 */
package download;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import com.airbnb.lottie.utils.Logger;

public final class ErrorBodyReader implements Closeable {
    public final HttpURLConnection connection;

    public ErrorBodyReader(HttpURLConnection connection) {
        this.connection = connection;
    }

    // Returns null for a 2xx response, otherwise a message with the error body
    public final String readErrorBody() {
        HttpURLConnection connection = this.connection;
        try {
            // Integer division by 100 gives the status class, so 204 gives 2 and returns null
            // while 404 gives 4; an IOException here is ignored and a message is built anyway.
            if (Integer.valueOf(connection.getResponseCode() / 100).equals(2)) {
                return null;
            }
        } catch (IOException e) {
        }
        try {
            StringBuilder sb = new StringBuilder("Unable to fetch ");
            sb.append(connection.getURL());
            sb.append(". Failed with ");
            // If the status still can't be read, the IOException reaches the outer catch and its
            // message is returned instead.
            sb.append(connection.getResponseCode());
            sb.append("\n");
            InputStream errorStream = connection.getErrorStream();
            // With no error stream the message ends after the status line.
            if (errorStream == null) {
                return sb.toString();
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream));
            try {
                StringBuilder body = new StringBuilder();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) break;
                    body.append(line).append('\n');
                }
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
                sb.append(body.toString());
                return sb.toString();
            } catch (Throwable th) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
                throw th;
            }
        } catch (IOException e2) {
            Logger.warning("get error failed ", e2);
            return e2.getMessage();
        }
    }

    @Override
    public final void close() {
        connection.disconnect();
    }
}
