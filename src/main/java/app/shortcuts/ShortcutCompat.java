/*
 * A stateless singleton: getInstance ignores its context and always returns the same object.
 */
package app.shortcuts;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * The app's own record of shortcuts besides the system's. The app keeps no such record and
 * registers no shortcut change listener, so both are empty.
 */
public final class ShortcutCompat {
    private static final ShortcutCompat instance = new ShortcutCompat();

    private ShortcutCompat() {
    }

    public static ShortcutCompat getInstance(Context context) {
        return instance;
    }

    public static List getListeners(Context context) {
        // Collections.emptyList is immutable, so a caller that tries to add a listener to it gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }
}
