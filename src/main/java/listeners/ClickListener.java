/*
 * Serves two roles. onClick and accept act on different objects, and which one runs depends on how
 * the instance is registered.
 */
package listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import dialogs.ActionCallback;
import dialogs.ActionHandler;

/**
 * The "yes" button of LoginActivity's exit confirmation (kind 28): it closes the dialog and every
 * screen of the app. As a view click listener (kind 8, HomeFragment's popup image) its close button
 * dismisses the dialog held in item.
 */
public final class ClickListener implements ActionHandler, View.OnClickListener {
    public final Object target;
    public final int kind;
    /**
     * Set only by the three-argument constructor. onClick casts it to Dialog, so it must hold one
     * when used as a click listener.
     */
    public Object item;

    public ClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public ClickListener(int kind, Object target, Object item) {
        this.kind = kind;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        ((Dialog) item).dismiss();
    }

    @Override
    public final void accept(ActionCallback dialog) {
        // The dialog is dismissed before finishAffinity runs. target must be an Activity for the
        // cast below.
        dialog.dismiss();
        ((Activity) target).finishAffinity();
    }
}
