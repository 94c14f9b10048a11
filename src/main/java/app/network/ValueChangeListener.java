package app.network;

/**
 * Reports an amount text change and whether the close icon is shown.
 */
public interface ValueChangeListener {
    void onValueChanged(String amountText, boolean isClosesIcon);
}
