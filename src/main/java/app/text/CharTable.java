/*
 * Index i of CHARS holds the hex digit for the value i, for i from 0 to 15.
 */
package app.text;

/**
 * Characters used to write bytes as lower-case hex.
 */
public final class CharTable {
    public static final char[] CHARS = "0123456789abcdef".toCharArray();

    private CharTable() {
    }
}
