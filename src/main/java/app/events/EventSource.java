package app.events;

/**
 * Something that dispatches events to an EventListener.
 */
public interface EventSource {
}
