/*
 * Keeps the support-library action mode it was built from in a public field beside the
 * framework-facing wrapper, so holders of the wrapper can reach the support mode directly.
 */
package actionmode;

import android.content.Context;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportActionModeWrapper;

/**
 * Presents a support action mode as a framework ActionMode; wrappedMode is the support mode it
 * stands for.
 */
public final class ActionModeWrapper extends SupportActionModeWrapper {
    public final ActionMode wrappedMode;

    public ActionModeWrapper(Context context, ActionMode wrappedMode) {
        super(context, wrappedMode);
        this.wrappedMode = wrappedMode;
    }
}
