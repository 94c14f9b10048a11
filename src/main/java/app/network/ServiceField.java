/*
 * Plain record with no constructor, so every field starts null. The options text must be parsed as
 * JSON before its entries can be used.
 */
package app.network;

import java.io.Serializable;

/**
 * One input parameter of a service form: its key, label, input type, value, options (a JSON array
 * text) and date format.
 */
public class ServiceField implements Serializable {
    public String key;
    public String label;
    public String type;
    public String value;
    public String options;
    public String dateFormat;
}
