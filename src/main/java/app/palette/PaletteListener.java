/*
 * Called on the main thread once PaletteBuilder has worked out the colours.
 */
package app.palette;

/**
 * Gets the palette of an image once it has been worked out.
 */
public interface PaletteListener {
    void applyPalette(ColorPalette palette);
}
