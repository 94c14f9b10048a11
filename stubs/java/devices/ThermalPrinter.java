package devices;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a thermal receipt printer, a device that isn't rebuilt: it takes the ESC/POS bytes
 * that the app sends to a Bluetooth or USB printer and keeps what comes out on the paper: the text
 * lines, each raster image as "[image WxH]" (dots) and each cut as "[cut]". Text is read in the
 * code page chosen with ESC t (16, Windows-1252, the one the app selects). A command it doesn't know
 * or a short command is an error, as a real printer would print garbage.
 */
public final class ThermalPrinter {
    private static final int ESC = 0x1B, GS = 0x1D, LF = 0x0A, CR = 0x0D;

    /** What came out on the paper, in order. */
    public final List<String> paper = new ArrayList<>();
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();
    private Charset codePage = Charset.forName("IBM437");

    /** Takes the bytes of one or more whole commands. */
    public ThermalPrinter receive(byte[] data) {
        int i = 0;
        while (i < data.length) {
            int b = data[i] & 0xFF;
            if (b == LF) {
                printLine();
                i++;
            } else if (b == CR) {
                i++;
            } else if (b == ESC) {
                i = escape(data, i);
            } else if (b == GS) {
                i = group(data, i);
            } else if (b < 0x20) {
                throw new IllegalArgumentException("Unknown control byte " + b + " at " + i);
            } else {
                line.write(b);
                i++;
            }
        }
        return this;
    }

    private int escape(byte[] data, int at) {
        int command = arg(data, at, 1);
        switch (command) {
            case '@': // reset
                line.reset();
                codePage = Charset.forName("IBM437");
                return at + 2;
            case 't': // code page
                // Only table 16 is accepted; a real ESC/POS printer switches to its other code
                // tables too.
                if (arg(data, at, 2) != 16) throw new IllegalArgumentException("Code page " + arg(data, at, 2) + " is not loaded");
                codePage = Charset.forName("windows-1252");
                return at + 3;
            case 'J': // print and feed n dots
                if (line.size() > 0) printLine();
                // The value n is only length-checked: no blank feed reaches the paper, though a
                // printer advances n dots.
                arg(data, at, 2);
                return at + 3;
            case 'a': // alignment
            case 'E': // weight
            case '-': // underline
            case 'r': // colour
                // These settings are dropped after the length check, so lines keep no alignment,
                // bold, underline or colour.
                arg(data, at, 2);
                return at + 3;
            default:
                throw new IllegalArgumentException("Unknown command ESC " + command + " at " + at);
        }
    }

    private int group(byte[] data, int at) {
        int command = arg(data, at, 1);
        switch (command) {
            case '!': // character size
            case 'B': // reverse printing
                arg(data, at, 2);
                return at + 3;
            case 'V': // cut
                int mode = arg(data, at, 2);
                if (line.size() > 0) printLine();
                paper.add("[cut]");
                return at + (mode == 65 || mode == 66 ? 4 : 3);
            case 'v': // raster image: m, bytes per row, rows, then the dots
                // The scale mode m at offset 3 is ignored, so double-width or double-height images
                // report the unscaled dot size.
                int bytesPerRow = arg(data, at, 4) + arg(data, at, 5) * 256;
                int rows = arg(data, at, 6) + arg(data, at, 7) * 256;
                int end = at + 8 + bytesPerRow * rows;
                if (end > data.length) throw new IllegalArgumentException("Image at " + at + " is cut short");
                if (line.size() > 0) printLine();
                paper.add("[image " + bytesPerRow * 8 + "x" + rows + "]");
                return end;
            default:
                throw new IllegalArgumentException("Unknown command GS " + command + " at " + at);
        }
    }

    private static int arg(byte[] data, int at, int offset) {
        if (at + offset >= data.length) throw new IllegalArgumentException("Command at " + at + " is cut short");
        return data[at + offset] & 0xFF;
    }

    private void printLine() {
        paper.add(new String(line.toByteArray(), codePage));
        line.reset();
    }
}
