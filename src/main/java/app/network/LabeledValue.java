/*
 * Mutable label and value pair whose toString returns the label, not the value.
 */
package app.network;

public final class LabeledValue {
    public String value;
    public String label;

    @Override public final String toString() {
        final String label = this.label;
        return label;
    }
}
