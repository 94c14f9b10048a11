/*
 * The common contract of receipt pieces: each one reports the text width it takes on its line and
 * writes its own command bytes to a shared buffer, and either step may fail with
 * PrintEncodingException.
 */
package printing;

import java.io.ByteArrayOutputStream;

import errors.PrintEncodingException;

/**
 * One piece of a parsed receipt line: a styled text run, an image or a barcode. length is the
 * characters of the line it takes (0 for images and codes, which sit on lines of their own);
 * print writes its printer commands.
 */
public interface PrintElement {
    int length();

    void print(ByteArrayOutputStream out) throws PrintEncodingException;
}
