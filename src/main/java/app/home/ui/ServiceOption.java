package app.home.ui;

/**
 * A choice in a service's option list: its name and type.
 */
public class ServiceOption {
    public String name;
    public String type;
}
