/*
 * Palette.getColor reads lightVibrant for LIGHT and vibrant for every other value.
 */
package app.palette;

/**
 * Colours a Palette offers: the image's main vivid colour and its light variant.
 */
public enum SwatchType {
    PRIMARY,
    LIGHT
}
