/*
 * Single-method interface that receives each dispatched payload.
 */
package app.events;

/**
 * Receives the payloads an event source dispatches.
 */
public interface EventListener {
    void dispatch(EventPayload payload);
}
