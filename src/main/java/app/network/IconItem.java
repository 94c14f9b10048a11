/*
 * Serializable holder of six public String fields, with no behavior of its own.
 */
package app.network;

import java.io.Serializable;

public final class IconItem implements Serializable {
    public String id;
    public String name;
    public String image;
    public String bankName;
    public String upiId;
    public String packageName;
}
