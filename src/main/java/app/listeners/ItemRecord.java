/*
 * Plain data holder with six public string fields and no behaviour of its own.
 */
package app.listeners;

public final class ItemRecord {
    public String number;
    public String serviceName;
    public String serviceCode;
    public String color;
    public String imageName;
    public String category;
}
