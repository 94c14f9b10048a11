/*
 * Prompt settings are filled by assigning the public fields directly, then validated by a(). a()
 * throws IllegalArgumentException for an inconsistent combination and otherwise returns the same
 * object.
 */
package androidx.biometric;

/**
 * Prompt settings for the biometric prompt, filled field by field and then checked by a():
 * a title, b subtitle, c description, d negative button text, e confirmation required, f device
 * credential allowed, g allowed authenticators (0 means derived from f).
 */
public class BiometricPromptInfo {
    public CharSequence a;
    public CharSequence b;
    public CharSequence c;
    public CharSequence d;
    public boolean e = true;
    public boolean f;
    public int g;

    /**
     * Returns these settings once they can be shown: a title is required, and a negative button
     * text unless the device credential may be used instead.
     */
    public BiometricPromptInfo a() {
        // Only the length is tested, so a title of " " passes.
        if (a == null || a.length() == 0) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        if (!f && (d == null || d.length() == 0)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        // Negative text and device credential exclude each other: f true with d "Cancel" throws
        // here, while f true with d null or empty passes.
        if (f && d != null && d.length() > 0) {
            throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
        }
        return this;
    }
}
