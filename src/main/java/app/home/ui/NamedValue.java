/*
 * Holds a display text and a key; toString returns only the text.
 */
package app.home.ui;

public final class NamedValue {
    public String text;
    public String key;

    @Override
    public String toString() { return text; }
}
