/*
 * Reacts to a dialog action on the EnterPIN screen. Mode 0 only closes the dialog, and any other
 * mode closes it and then leaves the app.
 */
package app.text2;

import android.content.Intent;

import dialogs.ActionCallback;
import dialogs.ActionHandler;

import com.fennotro.EnterPIN;

public final class ExitAppHandler implements ActionHandler {

    public final int mode;
    public final EnterPIN activity;

    public ExitAppHandler(EnterPIN activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(ActionCallback callback) {
        switch (mode) {
            case 0:
                callback.dismiss();
                break;
            default:
                callback.dismiss();
                // The home-screen intent is sent first, then the activity finishes and
                // System.exit(0) ends the whole process, so nothing after these calls runs.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                EnterPIN activity = this.activity;
                activity.startActivity(intent);
                activity.finish();
                System.exit(0);
                break;
        }
    }
}
