/*
 * A themed AppCompatDialog that exposes its inherited key dispatch, so a wrapper can fall back on
 * it.
 */
package app.actionbar;

import android.content.Context;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The dialog ThemedDialogFragment creates: an AppCompatDialog whose key events KeyDispatchWrapper
 * hands back to the dialog's own key handling.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Calls AppCompatDialog's dispatch directly, skipping any override of dispatchKeyEvent in a
     * subclass.
     */
    public boolean superDispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
