/*
 * Maps marker types to the views shown over the camera preview.
 */
package markers;

import android.view.View;

import java.util.HashMap;

/**
 * The views a camera view shows over its preview, by marker type (1 is the auto-focus marker).
 */
public class MarkerContainer {
    /**
     * Holds at most one view per type, since a put replaces the view under an existing key.
     */
    public final HashMap<Integer, View> views = new HashMap<>();
}
