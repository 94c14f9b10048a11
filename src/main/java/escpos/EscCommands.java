/*
 * Byte arrays and builders for one ESC/POS command set; a receipt is these joined with text bytes
 * in the Windows-1252 code page. The constant arrays are shared, so callers must not change their
 * contents. The image helpers produce a whole command, header and pixels, ready to send.
 */
package escpos;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * ESC/POS commands of the receipt printers: text size (GS !), weight (ESC E), underline (ESC -),
 * colour (ESC r), reverse printing (GS B), alignment (ESC a), and raster images (GS v 0).
 */
public final class EscCommands {
    /**
     * ESC and GS start every command here; LF ends a printed line.
     */
    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;
    public static final byte LF = 0x0A;

    /** Resets the printer to its power-on settings. */
    public static final byte[] RESET_PRINTER = {ESC, 0x40};
    /** Selects the Windows-1252 code page, the one the receipt text is encoded with. */
    public static final byte[] CHARSET_WINDOWS_1252 = {ESC, 0x74, 16};
    /**
     * The Java charset name of the code page selected above. Text encoded any other way prints
     * wrong characters above 0x7F.
     */
    public static final String CHARSET = "windows-1252";

    public static final byte[] TEXT_ALIGN_LEFT = {ESC, 0x61, 0x00};
    public static final byte[] TEXT_ALIGN_CENTER = {ESC, 0x61, 0x01};
    public static final byte[] TEXT_ALIGN_RIGHT = {ESC, 0x61, 0x02};

    /** Character size: the high half of the last byte widens, the low half heightens (n + 1 times). */
    public static final byte[] TEXT_SIZE_NORMAL = {GS, 0x21, 0x00};
    public static final byte[] TEXT_SIZE_DOUBLE_HEIGHT = {GS, 0x21, 0x01};
    public static final byte[] TEXT_SIZE_DOUBLE_WIDTH = {GS, 0x21, 0x10};
    /**
     * By the rule above, 0x11 doubles both width and height, 0x22 triples them, and so on up to
     * 0x66, seven times the normal size.
     */
    public static final byte[] TEXT_SIZE_BIG = {GS, 0x21, 0x11};
    public static final byte[] TEXT_SIZE_BIG_2 = {GS, 0x21, 0x22};
    public static final byte[] TEXT_SIZE_BIG_3 = {GS, 0x21, 0x33};
    public static final byte[] TEXT_SIZE_BIG_4 = {GS, 0x21, 0x44};
    public static final byte[] TEXT_SIZE_BIG_5 = {GS, 0x21, 0x55};
    public static final byte[] TEXT_SIZE_BIG_6 = {GS, 0x21, 0x66};

    public static final byte[] TEXT_WEIGHT_NORMAL = {ESC, 0x45, 0x00};
    public static final byte[] TEXT_WEIGHT_BOLD = {ESC, 0x45, 0x01};

    public static final byte[] TEXT_UNDERLINE_OFF = {ESC, 0x2D, 0x00};
    public static final byte[] TEXT_UNDERLINE_ON = {ESC, 0x2D, 0x01};
    /**
     * n = 2 draws a two-dot underline, and n = 1 a one-dot line.
     */
    public static final byte[] TEXT_UNDERLINE_LARGE = {ESC, 0x2D, 0x02};

    public static final byte[] TEXT_COLOR_BLACK = {ESC, 0x72, 0x00};
    /**
     * Red prints only on printers that have a second colour.
     */
    public static final byte[] TEXT_COLOR_RED = {ESC, 0x72, 0x01};

    public static final byte[] TEXT_COLOR_REVERSE_OFF = {GS, 0x42, 0x00};
    /**
     * Reverse printing prints white on black.
     */
    public static final byte[] TEXT_COLOR_REVERSE_ON = {GS, 0x42, 0x01};

    /** Cuts the paper, leaving one point uncut. */
    public static final byte[] PAPER_CUT = {GS, 0x56, 0x01};

    private EscCommands() {
    }

    /**
     * The alignment command for "L", "C" or "R".
     */
    public static byte[] align(String align) {
        // Any other value, including lowercase letters, gives left. Null throws
        // NullPointerException, since a string switch dereferences its value.
        switch (align) {
            case "C":
                return TEXT_ALIGN_CENTER;
            case "R":
                return TEXT_ALIGN_RIGHT;
            default:
                return TEXT_ALIGN_LEFT;
        }
    }

    /**
     * Feeds the paper by the given number of dots (ESC J, at most 255 at a time).
     */
    public static byte[] feedPaper(int dots) {
        // Rounds up to whole steps: 300 dots gives (300 + 254) / 255 = 2 steps, feeding 255 dots
        // then 45. 0 dots gives an empty array.
        int steps = (dots + 254) / 255;
        byte[] command = new byte[steps * 3];
        for (int i = 0; i < steps; i++) {
            command[i * 3] = ESC;
            command[i * 3 + 1] = 0x4A;
            command[i * 3 + 2] = (byte) Math.min(255, dots - i * 255);
        }
        return command;
    }

    /**
     * A raster image command (GS v 0) for rows of bytesPerRow bytes (8 dots each) and height rows:
     * the 8 header bytes, followed by room for the image bytes, row after row.
     */
    public static byte[] rasterImageHeader(int bytesPerRow, int height) {
        byte[] command = new byte[8 + bytesPerRow * height];
        command[0] = GS;
        command[1] = 0x76;
        command[2] = 0x30;
        command[3] = 0x00;
        // Width and height are little-endian 16-bit numbers: 48 bytes per row and 100 rows give
        // 48, 0, 100, 0.
        command[4] = (byte) (bytesPerRow % 256);
        command[5] = (byte) (bytesPerRow / 256);
        command[6] = (byte) (height % 256);
        command[7] = (byte) (height / 256);
        return command;
    }

    /**
     * The raster image command of a bitmap: a pixel darker than mid grey prints as a black dot.
     */
    public static byte[] bitmapToRaster(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rounds up so a partial byte holds the last dots: a 10-pixel row needs 2 bytes, and the
        // last 6 bits stay 0.
        int bytesPerRow = (width + 7) / 8;
        byte[] command = rasterImageHeader(bytesPerRow, height);
        int offset = 8;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                // The weights sum to 1000, so white gives 255 and pure red gives 76.
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // A transparent pixel is paper.
                if (Color.alpha(pixel) > 127 && luminance < 128) {
                    // Bit 7 is the leftmost dot of each byte: x = 9 sets 0x40 in the row's second
                    // byte.
                    command[offset + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            // Each row starts on a byte boundary.
            offset += bytesPerRow;
        }
        return command;
    }
}
