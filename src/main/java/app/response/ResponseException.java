package app.response;

/**
 * A device's response could not be read.
 */
public class ResponseException extends Exception {
}
