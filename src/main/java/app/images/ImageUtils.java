/*
 * One static StringBuilder shared by the image loader. StringBuilder is unsynchronized, hence the
 * single-thread rule.
 */
package app.images;

/**
 * Shared state of the image loader: the key builder, used on the main thread only.
 */
public final class ImageUtils {
    public static final StringBuilder keyBuilder = new StringBuilder();

    private ImageUtils() {
    }
}
