/*
 * Single-method callback that receives a loaded, untyped ArrayList of items.
 */
package app.network;

import java.util.ArrayList;

public abstract interface ListCallback {
    void onListLoaded(ArrayList items);
}
