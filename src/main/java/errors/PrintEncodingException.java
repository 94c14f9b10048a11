/*
 * A checked exception, so callers must catch or declare it. The message holds the detail given
 * where it was thrown.
 */
package errors;

/**
 * Receipt printing failed: the receipt text or a code in it could not be turned into printer bytes.
 */
public class PrintEncodingException extends Exception {
    public PrintEncodingException(String message) {
        super(message);
    }
}
