/*
 * Holds the lower-case hex digit table and a 64-character buffer: two characters per byte of a
 * 32-byte SHA-256 digest.
 */
package util;

/**
 * Hexadecimal text of digests: HEX_DIGITS are the lower-case digits, DIGEST_CHARS the shared
 * buffer for the 64 characters of a SHA-256 digest (fill and read it under its lock).
 */
public final class HexUtil {
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();
    public static final char[] DIGEST_CHARS = new char[64];

    private HexUtil() {
    }
}
