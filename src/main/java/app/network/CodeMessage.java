/*
 * Immutable pair of a numeric code and its message, both fixed at construction.
 */
package app.network;

public final class CodeMessage {
    public final int code;
    public final String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
