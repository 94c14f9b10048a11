package app.typeface;

/**
 * Reads weight and slant of a font entry, to pick the entry closest to a wanted style.
 */
public interface FontStyleReader {
    int getWeight(Object font);

    boolean isItalic(Object font);
}
