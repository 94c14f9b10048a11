/*
 * The two palette colours that ColorPalette.getColorFor can be asked for.
 */
package palette;

/**
 * Colours a ColorPalette offers: PRIMARY the light vivid colour, SECONDARY the main vivid colour
 * of the image.
 */
public enum ColorTarget {
    PRIMARY,
    SECONDARY
}
