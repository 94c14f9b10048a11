/*
 * Maps the two ColorTarget values onto the base palette's swatches, PRIMARY to the light swatch
 * and SECONDARY to the main one, and falls back to the given default colour.
 */
package palette;

import app.palette.SwatchType;

/**
 * Palette read by ColorTarget: PRIMARY the light vivid colour, SECONDARY the main vivid colour.
 */
public class ColorPalette extends app.palette.ColorPalette {
    public ColorPalette(Integer vibrant, Integer lightVibrant) {
        super(vibrant, lightVibrant);
    }

    public int getColorFor(ColorTarget target, int defaultColor) {
        // Any target other than PRIMARY, SECONDARY included, reads SwatchType.PRIMARY.
        return getColor(target == ColorTarget.PRIMARY ? SwatchType.LIGHT : SwatchType.PRIMARY, defaultColor);
    }
}
