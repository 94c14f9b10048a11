/*
 * Callback that receives the type of a selected item as a string.
 */
package app.network;

public interface ItemSelectionListener {
    void onItemSelected(String type);
}
