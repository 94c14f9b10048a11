/*
 * Dialog action handler for the main screen. Kinds 0 and 1 both dismiss the dialog and end the
 * process with System.exit(0); every other kind dismisses and reruns the activity's
 * checkDeviceSecurity.
 */
package app.text2;

import com.fennotro.MainActivity;

/**
 * Routes the exit dialog actions: exit, or check device security again.
 */
public final class MainExitListener implements dialogs.ActionHandler {
    public final int kind;
    public final MainActivity activity;

    public MainExitListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(dialogs.ActionCallback callback) {
        switch (kind) {
        case 0:
            callback.dismiss();
            System.exit(0);
            break;
        case 1:
            callback.dismiss();
            System.exit(0);
            break;
        default:
            callback.dismiss();
            activity.checkDeviceSecurity();
            break;
    }
    }
}
