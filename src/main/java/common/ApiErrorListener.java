package common;

/**
 * Marks a screen whose paged list request (request kind 7) reports failures through the common
 * reply handling alone: a failed page leaves the rows already shown.
 */
public interface ApiErrorListener {
}
