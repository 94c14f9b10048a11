/*
 * Reads the default charset's name once, at class initialization, and flags whether it equals
 * Shift_JIS or EUC-JP ignoring case.
 */
package app.text;

import java.nio.charset.Charset;

public abstract class CharsetUtil {
    public static final String defaultCharsetName = Charset.defaultCharset().name();
    public static final boolean isShiftJisOrEucJp = "Shift_JIS".equalsIgnoreCase(defaultCharsetName) || "EUC-JP".equalsIgnoreCase(defaultCharsetName);
}
