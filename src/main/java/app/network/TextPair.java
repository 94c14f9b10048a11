/*
 * Two mutable strings; ImageGridAdapter reads first as an image URL and second as the link to
 * open.
 */
package app.network;

public final class TextPair {
    public String first;

    public String second;
}
