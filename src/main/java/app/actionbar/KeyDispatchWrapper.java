/*
 * Adapts a BaseDialog to KeyEventDispatcher.Component, so key events dispatched through that
 * interface go to the dialog's superDispatchKeyEvent and its result is returned.
 */
package app.actionbar;

import android.view.KeyEvent;

import androidx.core.view.KeyEventDispatcher;

public final class KeyDispatchWrapper implements KeyEventDispatcher.Component {
    public final int featureId;
    public final BaseDialog dialog;

    public KeyDispatchWrapper(BaseDialog baseDialog, int i7) {
        this.featureId = i7;
        this.dialog = baseDialog;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent keyEvent) {
        int featureId = this.featureId;
        return this.dialog.superDispatchKeyEvent(keyEvent);
    }
}
