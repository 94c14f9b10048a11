/*
 * A checked exception whose message carries the detail found while reading the receipt markup.
 */
package errors;

/**
 * Receipt printing failed: the receipt's formatted text has a tag or attribute that cannot be read.
 */
public class PrintParserException extends Exception {
    public PrintParserException(String message) {
        super(message);
    }
}
