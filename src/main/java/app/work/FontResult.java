package app.work;

import android.graphics.Typeface;

/**
 * Outcome of a font request: the typeface when result is 0, otherwise the failure code (such as
 * -3 when no result came back).
 */
public final class FontResult {
    public final Typeface typeface;
    public final int result;

    public FontResult(int result) {
        this.typeface = null;
        this.result = result;
    }
}
