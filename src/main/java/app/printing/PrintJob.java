/*
 * Collects receipt text and turns it into one ESC/POS byte stream. Print appends and can be
 * chained, and toBytes parses the whole text afresh on each call, so it can run again after more
 * text is added. Nothing is sent here; PrintTask writes the bytes to target.
 */
package app.printing;

import java.io.ByteArrayOutputStream;

import androidx.recyclerview.widget.ReceiptColumnLine;

import app.internal.TypedHolder;

import base.PrinterTarget;

import errors.PrintConnectionException;
import errors.PrintEncodingException;
import errors.PrintParserException;

import escpos.EscCommands;
import escpos.PrinterMetrics;

import printing.PrintElement;
import printing.TextElement;
import printing.TextStyle;

/**
 * A receipt for an ESC/POS thermal printer: the printer, its resolution (dpi), paper width (mm)
 * and characters per line, and the formatted text to print. Each line of the text is split into
 * columns by [L], [C] and [R] (left, centre, right) and styled with &lt;b&gt;, &lt;u&gt; and
 * &lt;font size='big'&gt; ... tags, or holds one &lt;img&gt;, &lt;barcode&gt; or &lt;qrcode&gt;
 * (the line parser is TypedHolder kind 13).
 */
public class PrintJob {
    public final PrinterTarget target;
    public final int dpi;
    public final float widthMm;
    public final int charsPerLine;
    public final StringBuilder text = new StringBuilder();

    public PrintJob(PrinterTarget target, int dpi, float widthMm, int charsPerLine) {
        this.target = target;
        this.dpi = dpi;
        this.widthMm = widthMm;
        this.charsPerLine = charsPerLine;
    }

    /** Adds formatted text to print. */
    public PrintJob print(String formatted) {
        // No newline is added, so callers end each line with \n themselves, or two prints join
        // into one line.
        text.append(formatted);
        return this;
    }

    /**
     * The printer commands: reset and code page, every parsed line (a text line ends with a line
     * feed), then 20 mm of paper feed and a cut.
     */
    public byte[] toBytes() throws PrintParserException, PrintEncodingException, PrintConnectionException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reset comes first because an ESC/POS reset clears earlier settings. The code page sent
        // after it then holds for the whole receipt.
        out.write(EscCommands.RESET_PRINTER, 0, EscCommands.RESET_PRINTER.length);
        out.write(EscCommands.CHARSET_WINDOWS_1252, 0, EscCommands.CHARSET_WINDOWS_1252.length);
        PrinterMetrics metrics = new PrinterMetrics(dpi, widthMm, charsPerLine);
        TextStyle style = new TextStyle(metrics);
        // Split drops trailing empty strings, so blank lines at the end of the text print nothing,
        // while blank lines in between still reach the parser.
        for (String line : text.toString().split("\n")) {
            PrintElement last = null;
            for (TypedHolder column : new ReceiptColumnLine(style, line).f) {
                for (PrintElement element : (PrintElement[]) column.second) {
                    element.print(out);
                    last = element;
                }
            }
            // Only a line whose last element is text gets a line feed. A line ending in any other
            // element, or with no elements, gets none.
            if (last instanceof TextElement) {
                out.write(EscCommands.LF);
            }
        }
        byte[] feed = EscCommands.feedPaper(metrics.getDotsForMillimeters(20F));
        out.write(feed, 0, feed.length);
        out.write(EscCommands.PAPER_CUT, 0, EscCommands.PAPER_CUT.length);
        return out.toByteArray();
    }
}
