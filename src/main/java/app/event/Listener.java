package app.event;

/**
 * Marks a registered event listener.
 */
public interface Listener {
}
