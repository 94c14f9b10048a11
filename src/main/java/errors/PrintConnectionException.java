/*
 * A checked exception whose message carries the detail for the caller.
 */
package errors;

/**
 * Receipt printing failed: the printer could not be reached.
 */
public class PrintConnectionException extends Exception {
    public PrintConnectionException(String message) {
        super(message);
    }
}
