/*
 * Pairs a code with a label. toString returns the label, so adapters that display items through
 * toString show the label.
 */
package app.listeners;

public final class NamedOption {
    public String code;
    public String label;

    @Override
    public final String toString() {
        return this.label;
    }
}
