/*
 * Reacts to the result of a Play in-app update query for HomeActivity, with mode choosing which
 * check runs. onSuccess passes the AppUpdateInfo to handleUpdateInfo for every mode except 3. In
 * mode 3 the result is a Void and nothing happens; LocationResultHandler uses that mode only to
 * put a success listener on its location-removal task. handleUpdateInfo reads the activity's
 * appUpdateManager, so that field must be set before any of these modes fire.
 */
package app.text2;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.fennotro.HomeActivity;

public final class AppUpdateHandler implements OnSuccessListener {

    public final int mode;
    public final HomeActivity activity;

    public AppUpdateHandler(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            case 0: {
                handleUpdateInfo((AppUpdateInfo) result);
                break;
            }
            case 1: {
                handleUpdateInfo((AppUpdateInfo) result);
                break;
            }
            case 2: {
                handleUpdateInfo((AppUpdateInfo) result);
                break;
            }
            case 3: {
                // Mode 3 is attached to a task whose success value is Void, so this cast only
                // confirms the type and no work follows.
                Void unused = (Void) result;
                break;
            }
            default: {
                handleUpdateInfo((AppUpdateInfo) result);
                break;
            }
        }
    }

    public final void handleUpdateInfo(AppUpdateInfo info) {
        HomeActivity activity = this.activity;

        // The mode is switched on again here, and from onSuccess only modes other than 3 arrive.
        // The default branch therefore handles modes above 3 and negative ones.
        switch (mode) {
            case 0: {
                // Mode 0 reopens the immediate update flow, with request code 2, for an update
                // that was already triggered and is still in progress.
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    try {
                        activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 2);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 1: {
                // Mode 1 shows the snackbar only once the install status is DOWNLOADED, and every
                // other install status is ignored.
                if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    HomeActivity.showUpdateSnackbar(activity);
                }
                break;
            }
            case 2: {
                // Mode 2 starts an immediate update with request code 2, but only when an update
                // is available and type 1 is allowed for it.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(1)) {
                    try {
                        activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 2);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            default: {
                // The default branch offers a flexible update with request code 1 when an update
                // is available and type 0 is allowed.
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(0)) {
                    try {
                        // The activity's install-state listener is registered before the flow
                        // starts, so events from the download that follows reach it.
                        activity.appUpdateManager.registerListener(activity.appUpdateListener);
                        activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 1);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }
}
