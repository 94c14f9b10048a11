/*
 * Keeps the buffered okio source fixed at construction and holds no other state.
 */
package frames;

import okio.BufferedSource;

/**
 * Reads the frames of a connection from source.
 */
public class FrameReader {
    public final BufferedSource source;

    public FrameReader(BufferedSource source) {
        this.source = source;
    }
}
