/*
 * Closes a dialog on HomeActivity. For any mode but 0, it also sends the user to the home screen,
 * finishes the activity and ends the process with System.exit(0).
 */
package app.text2;

import android.content.Intent;

import dialogs.ActionCallback;
import dialogs.ActionHandler;

import com.fennotro.HomeActivity;

public final class RestartAppHandler implements ActionHandler {

    public final int mode;
    public final HomeActivity activity;

    public RestartAppHandler(HomeActivity activity, int mode) {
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

                Boolean isActive = HomeActivity.isActive;
                HomeActivity activity = this.activity;
                activity.getClass();

                // The launcher intent is started before finish and exit, because after System.exit
                // nothing more runs in this process.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
                System.exit(0);
                break;
        }
    }
}
