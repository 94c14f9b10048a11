/*
 * Holds a label and a value; toString returns the label, so list adapters display the label while
 * the value travels with the item.
 */
package app.ui.listeners;

public final class LabelItem {
    public String label;
    public String value;

    @Override
    public String toString() {
        return label;
    }
}
