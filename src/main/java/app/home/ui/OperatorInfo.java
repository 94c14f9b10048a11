/*
 * Plain mutable holder for an operator's code, status and name strings.
 */
package app.home.ui;

public final class OperatorInfo {
    public String code;
    public String status;
    public String name;
}
