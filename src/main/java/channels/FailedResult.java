package channels;

/**
 * Answer of Channel.trySend when the element was not taken.
 */
public class FailedResult {
}
