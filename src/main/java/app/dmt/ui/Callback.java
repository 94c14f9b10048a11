package app.dmt.ui;

/**
 * A print action of the money-transfer receipt, kept while a Bluetooth permission is asked for.
 */
public interface Callback {
}
