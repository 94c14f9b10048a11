/*
 * Callback that receives a loaded list of items as an untyped list.
 */
package app.network;

import java.util.ArrayList;

public interface ItemsLoadListener {
    void onItemsLoaded(ArrayList items);
}
