package app.listeners;

/**
 * Plain record of an operator's number, name, code, colour, image and category.
 */
public final class ServiceRecord {
    public String number;
    public String operatorName;
    public String operatorCode;
    public String color;
    public String imageName;
    public String category;
}
