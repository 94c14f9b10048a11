/*
 * Pairs a label with a kind. Kind 1 accepts a null label and prints as "<label>", e.g. "<x>"; any
 * other kind rejects a null label and falls back to Object.toString.
 */
package app.base;

import java.util.Objects;

public final class BracketedName {
    public final String label;
    public final int kind;

    public BracketedName(String label, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.label = label;
                break;
            default:
                this.label = Objects.requireNonNull(label);
                break;
        }
    }

	@Override
	public final String toString() {
        switch (this.kind) {
            case 1:
                return "<" + this.label + ">";
            default:
                return super.toString();
        }
	}
}
