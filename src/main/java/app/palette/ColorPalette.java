/*
 * Palette that maps the PaletteTarget choice onto a SwatchType before reading a colour.
 */
package app.palette;

/**
 * Palette read by PaletteTarget: MAIN the main vivid colour, LIGHT the light one.
 */
public class ColorPalette extends Palette {
    public ColorPalette(Integer vibrant, Integer lightVibrant) {
        super(vibrant, lightVibrant);
    }

    public int getColor(PaletteTarget target, int defaultColor) {
        // Any target but LIGHT, including null, reads the primary colour.
        return getColor(target == PaletteTarget.LIGHT ? SwatchType.LIGHT : SwatchType.PRIMARY, defaultColor);
    }
}
