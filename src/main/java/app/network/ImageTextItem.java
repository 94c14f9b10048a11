/*
 * Three-string entry set once by its constructor. The fields stay public and writable, and nothing
 * here checks for null, so a missing image name reaches the screens as null.
 */
package app.network;

import java.io.Serializable;

/**
 * An operator (or any pickable entry) with its id, name and image file name, as listed by the
 * operator replies; passed between screens in lists.
 */
public class ImageTextItem implements Serializable {
    public String id;
    public String name;
    public String image;

    public ImageTextItem(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }
}
