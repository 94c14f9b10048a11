package base;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A receipt printer that the print task connects to, writes the printer's bytes to and then
 * releases: a paired Bluetooth printer or an attached USB printer.
 */
public abstract class PrinterTarget {
    /** Open while connected, null otherwise. */
    public OutputStream stream;

    /** Opens the link to the printer and sets stream. */
    public abstract void connect(Context context) throws IOException;

    /** Closes the link; a failure while closing is only logged. */
    public abstract void disconnect();

    public final void write(byte[] bytes) throws IOException {
        if (stream == null) {
            throw new IOException("The printer is not connected");
        }
        stream.write(bytes);
        stream.flush();
    }
}
