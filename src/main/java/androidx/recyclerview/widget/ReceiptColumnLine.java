package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.internal.TypedHolder;

import errors.PrintConnectionException;
import errors.PrintEncodingException;
import errors.PrintParserException;

import printing.TextStyle;

/**
 * One line of a receipt's formatted text, split into columns: each [L], [C] or [R] tag starts one,
 * and the columns share the printer's characters per line. a is the column count, b the characters
 * of one column, c the characters left over (given one each to the first columns), d the overflow a
 * too-wide column takes from the next (negative), e the text style of the whole text, and f the
 * parsed columns (TypedHolder kind 13 each), left to right.
 */
public final class ReceiptColumnLine {
    private static final Pattern ALIGN_TAG = Pattern.compile("\\[[LCR]\\]");

    public int a;
    public int b;
    public int c;
    public int d;
    public final TextStyle e;
    public final TypedHolder[] f;

    public ReceiptColumnLine(TextStyle style, String line) throws PrintEncodingException, PrintConnectionException, PrintParserException {
        e = style;
        ArrayList<String> columns = new ArrayList<>();
        Matcher matcher = ALIGN_TAG.matcher(line);
        int start = 0;
        while (matcher.find()) {
            if (matcher.start() > start) {
                columns.add(line.substring(start, matcher.start()));
            }
            start = matcher.start();
        }
        columns.add(line.substring(start));
        int charsPerLine = style.metrics.charsPerLine;
        a = columns.size();
        b = charsPerLine / a;
        c = charsPerLine - b * a;
        d = 0;
        f = new TypedHolder[a];
        for (int i = 0; i < a; i++) {
            f[i] = new TypedHolder(this, columns.get(i));
        }
    }
}
