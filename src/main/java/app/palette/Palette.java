/*
 * Immutable pair of optional colours with a fallback lookup.
 */
package app.palette;

/**
 * Colours taken from an image: its main vivid colour and a light vivid colour, each null when the
 * image has none.
 */
public class Palette {
    public final Integer vibrant;
    public final Integer lightVibrant;

    public Palette(Integer vibrant, Integer lightVibrant) {
        this.vibrant = vibrant;
        this.lightVibrant = lightVibrant;
    }

    /** The colour of the given kind, or defaultColor when the image has none. */
    public int getColor(SwatchType type, int defaultColor) {
        // Any type other than LIGHT, including null, reads vibrant. For example, with lightVibrant
        // null, getColor(LIGHT, 0xFF000000) returns 0xFF000000.
        Integer color = type == SwatchType.LIGHT ? lightVibrant : vibrant;
        return color == null ? defaultColor : color;
    }
}
