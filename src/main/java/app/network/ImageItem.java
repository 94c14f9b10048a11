/*
 * One dashboard banner entry, built whole by its only constructor. The fields are public and
 * writable, and all seven are strings, including serviceId.
 */
package app.network;

import java.io.Serializable;

/**
 * A dashboard banner: its image, title and detail text, and the service it opens.
 */
public class ImageItem implements Serializable {
    public String image;
    public String title;
    public String detail;
    public String serviceId;
    public String service;
    public String menu;
    public String type;

    /**
     * Arguments follow field order, so swapping two of these strings still compiles but mislabels
     * the banner.
     */
    public ImageItem(String image, String title, String detail, String serviceId, String service, String menu,
                     String type) {
        this.image = image;
        this.title = title;
        this.detail = detail;
        this.serviceId = serviceId;
        this.service = service;
        this.menu = menu;
        this.type = type;
    }
}
