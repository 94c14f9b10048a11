package actionmode;

import androidx.appcompat.view.ActionMode;

/**
 * Callbacks of a support action mode.
 */
public interface ActionModeCallback extends ActionMode.Callback {
}
