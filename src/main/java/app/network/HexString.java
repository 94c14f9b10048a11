package app.network;

/**
 * Wraps a string value and converts byte arrays to upper-case hexadecimal text.
 */
public final class HexString {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public final String value;

    /**
     * Constructs a new <code>HexString</code> for the given value.
     *
     * @param value the underlying value to be wrapped.
     */
    public HexString(String value) {
        this.value = value;
    }

    @Override
    public final String toString() {
        return value;
    }

    /**
     * Creates a hexadecimal <code>String</code> representation of the given
     * <code>byte[]</code> value.
     *
     * @param bytes the underlying bytes to be converted to hexadecimal.
     *
     * @return a <code>String</code> containing the hex characters representing
     * the given byte value.
     */
    public static String toHex(byte[] bytes) {
        // Two characters per byte, so an empty array gives an empty string.
        char[] hexChars = new char[bytes.length * 2];

        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255 so the shifts index the table
            // correctly; 0xA5 gives "A5".
            final int byteValue = bytes[i] & 0xFF;
            hexChars[i * 2] = HEX_DIGITS[byteValue >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[byteValue & 0x0F];
        }

        return new String(hexChars);
    }
}
