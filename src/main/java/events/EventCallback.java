package events;

/**
 * Marks a handler of internal events.
 */
public interface EventCallback {
}
