package app.scheduler;

/**
 * Reads values back from their stored form.
 */
public interface Decoder {
}
