/*
 * Multiplies elements modulo a fixed modulus and keeps that field's zero polynomial, a TypedHolder
 * of the single coefficient 0 built once per field.
 */
package modulus;

import app.internal.TypedHolder;

/**
 * The integers modulo a prime (929 for PDF417 error correction), whose polynomials are
 * TypedHolder kind 17: multiply multiplies two elements, zero is the zero polynomial.
 */
public final class ModulusField {
    public final int modulus;
    public final TypedHolder zero;

    public ModulusField(int modulus) {
        this.modulus = modulus;
        this.zero = new TypedHolder(this, new int[]{0});
    }

    public int multiply(int a, int b) {
        // The long cast stops the product overflowing int before the remainder is taken: 928 * 928
        // = 861184, which leaves 1 modulo 929.
        return (int) ((long) a * b % modulus);
    }
}
