/*
 * Holds a printer's measurements, fixed at construction, and converts millimetre lengths into dot
 * counts at that resolution.
 */
package escpos;

/**
 * A receipt printer's resolution (dots per inch), printable width (mm) and characters per line of
 * normal-size text; for example 203 dpi, 48 mm and 32 characters.
 */
public final class PrinterMetrics {
    public final int dpi;
    public final float widthMm;
    public final int charsPerLine;

    public PrinterMetrics(int dpi, float widthMm, int charsPerLine) {
        this.dpi = dpi;
        this.widthMm = widthMm;
        this.charsPerLine = charsPerLine;
    }

    /**
     * The printer dots that a length in millimetres covers, rounded: 20 mm at 203 dpi is 160.
     */
    public int getDotsForMillimeters(float millimeters) {
        // An inch is 25.4 mm. The float result is rounded to the nearest dot, so 48 mm at 203 dpi
        // is 383.6, which gives 384.
        return Math.round(millimeters * dpi / 25.4F);
    }

    /** The printable width in dots. */
    public int getWidthDots() {
        return getDotsForMillimeters(widthMm);
    }
}
