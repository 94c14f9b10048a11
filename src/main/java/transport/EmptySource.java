/*
 * A source that never yields any bytes.
 */
package transport;

import okio.Buffer;
import okio.Source;
import okio.Timeout;

/**
 * A source that is already at its end.
 */
public final class EmptySource implements Source {

    @Override
    public long read(Buffer sink, long byteCount) {
        // -1 tells the reader the source is exhausted, on every call.
        return -1;
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }

    /**
     * Nothing to release, so close can be called any number of times.
     */
    @Override
    public void close() {
    }
}
