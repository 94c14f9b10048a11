/*
 * Callback fed by PaletteBuilder.generate on the main thread.
 */
package app.palette;

/**
 * Gets the palette of an image once it has been worked out, to colour a screen with it.
 */
public interface DialogCallback {
    void applyTheme(Palette palette);
}
