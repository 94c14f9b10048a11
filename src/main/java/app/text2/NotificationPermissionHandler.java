/*
 * Handles the buttons of a notification-permission dialog on HomeActivity. Mode 0 closes the
 * dialog and requests POST_NOTIFICATIONS with request code 999. Other modes close it and finish
 * the activity when its isEnabled flag is set.
 */
package app.text2;

import dialogs.ActionCallback;
import dialogs.ActionHandler;

import com.fennotro.HomeActivity;

import permissions.PermissionHelper;

public final class NotificationPermissionHandler implements ActionHandler {

    public final int mode;
    public final HomeActivity activity;

    public NotificationPermissionHandler(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(ActionCallback callback) {
        switch (mode) {
            case 0:
                HomeActivity activity = this.activity;
                callback.dismiss();
                PermissionHelper.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 999);
                break;
            default:
                HomeActivity activity2 = this.activity;
                callback.dismiss();
                // When isEnabled is false, the user stays on the screen and only the dialog is
                // gone.
                if (activity2.isEnabled) {
                    activity2.finish();
                }
                break;
        }
    }
}
