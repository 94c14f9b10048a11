package app.network;

import java.io.Serializable;

/**
 * Serializable, so instances can be put into an Intent or Bundle as extras.
 */
public final class IconItem implements Serializable {
    public String value1;
    public String value2;
    public String value3;
    public String value4;
    public String value5;
    public String value6;
}
