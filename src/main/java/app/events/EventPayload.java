package app.events;

/**
 * What one dispatched event carries.
 */
public interface EventPayload {
}
