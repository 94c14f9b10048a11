/*
 * Dialog action handler that only dismisses the dialog through its callback. Both branches of the
 * mode switch do the same thing, so the mode value does not change the outcome.
 */
package app.listeners;

import dialogs.ActionCallback;
import dialogs.ActionHandler;

public final class ActionListener implements ActionHandler {
    public final int mode;

    public ActionListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(ActionCallback callback) {
        switch (this.mode) {
            case 0:
                callback.dismiss();
                return;
            default:
                callback.dismiss();
                return;
        }
    }
}
