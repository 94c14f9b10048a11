/*
 * Closes an AlertDialog when a view is clicked. The mode 0 branch and the default branch both just
 * dismiss, so the mode value does not change the outcome. HarmfulAppsListener attaches mode 1 to
 * its Cancel button.
 */
package app.text2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

public final class DialogDismissListener implements View.OnClickListener {

    public final int mode;
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        int i = this.mode;
        AppCompatDialog baseDialog = this.dialog;
        switch (i) {
            case 0: {
                baseDialog.dismiss();
                break;
            }
            default: {
                baseDialog.dismiss();
                break;
            }
        }
    }
}
