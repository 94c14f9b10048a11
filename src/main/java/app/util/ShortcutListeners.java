package app.util;

import androidx.core.content.pm.ShortcutInfoChangeListener;

/**
 * Typed access to registered shortcut change listeners.
 */
public final class ShortcutListeners {
    private ShortcutListeners() {
    }

    public static ShortcutInfoChangeListener cast(Object listener) {
        return (ShortcutInfoChangeListener) listener;
    }
}
