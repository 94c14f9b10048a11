package listeners;

import android.app.Activity;

import dialogs.ActionCallback;
import dialogs.ActionHandler;

/**
 * The "yes" button of LoginActivity's exit confirmation (kind 28): it closes the dialog and every
 * screen of the app.
 */
public final class ClickListener implements ActionHandler {
    public final Object target;
    public final int kind;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void accept(ActionCallback dialog) {
        dialog.dismiss();
        ((Activity) target).finishAffinity();
    }
}
