/*
 * Plain mutable holder for a code, type and name string, with no behaviour.
 */
package app.home.ui;

public final class ServiceStatus {
    public String code;
    public String type;
    public String name;
}
