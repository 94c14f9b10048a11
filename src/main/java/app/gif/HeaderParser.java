package app.gif;

import com.bumptech.glide.gifdecoder.GifHeader;

import java.nio.ByteBuffer;

/**
 * Reads the header of a GIF: data is the raw input, header what has been read of it.
 */
public final class HeaderParser {
    public ByteBuffer data;
    public GifHeader header;
}
