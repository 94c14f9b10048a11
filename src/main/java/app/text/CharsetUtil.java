package app.text;

import java.nio.charset.Charset;

public abstract class CharsetUtil {
    public static final String defaultCharsetName = Charset.defaultCharset().name();
    public static final boolean isShiftJisOrEucJp = "SJIS".equalsIgnoreCase(defaultCharsetName) || "EUC_JP".equalsIgnoreCase(defaultCharsetName);
}
