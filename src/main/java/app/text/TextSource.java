package app.text;

/**
 * Where a device connection reads its text from.
 */
public interface TextSource {
}
