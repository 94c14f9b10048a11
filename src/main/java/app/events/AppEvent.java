package app.events;

/**
 * One logged app event.
 */
public final class AppEvent {
}
