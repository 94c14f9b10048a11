package app.response;

/**
 * A device answered with a response that is not valid.
 */
public class InvalidResponseException extends Exception {
}
