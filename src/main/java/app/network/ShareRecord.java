/*
 * Serializable bundle of text fields for one shareable item, with no behavior of its own.
 */
package app.network;

import java.io.Serializable;

public final class ShareRecord implements Serializable {
    public String title;
    public String body;
    public String imageUrl;
    public String code;
    public String url;
}
