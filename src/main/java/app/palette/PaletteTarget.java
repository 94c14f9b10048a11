/*
 * ColorPalette.getColor maps LIGHT to SwatchType.LIGHT and every other value to PRIMARY.
 */
package app.palette;

/**
 * Colours a ColorPalette offers: the image's main vivid colour and its light variant.
 */
public enum PaletteTarget {
    MAIN,
    LIGHT
}
