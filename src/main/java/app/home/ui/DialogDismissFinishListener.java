/*
 * Closes a dialog and then finishes the MobileToDTHID activity that owns it, so one tap on a
 * dialog button tears down both the dialog and its screen.
 */
package app.home.ui;

import android.view.View;

import com.fennotro.home.MobileToDTHID;

import androidx.appcompat.app.AlertDialog;

public final class DialogDismissFinishListener implements View.OnClickListener {

    public final int id;
    public final MobileToDTHID activity;
    public final AlertDialog dialog;

    public DialogDismissFinishListener(MobileToDTHID mobileToDTHID, AlertDialog alertDialog, int id) {
        this.id = id;
        this.activity = mobileToDTHID;
        this.dialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every id value takes the same path. The dialog is dismissed before finish() so its
        // window is closed before the activity that hosts it goes away.
        switch (this.id) {
            case 0:
                this.dialog.dismiss();
                this.activity.finish();
                break;
            default:
                this.dialog.dismiss();
                this.activity.finish();
                break;
        }
    }
}
