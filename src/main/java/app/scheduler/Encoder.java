package app.scheduler;

/**
 * Turns values into their stored form.
 */
public interface Encoder {
}
