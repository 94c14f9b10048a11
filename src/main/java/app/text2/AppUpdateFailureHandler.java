/*
 * Handles a failed Google Play services task for HomeActivity, with mode choosing the reaction.
 * Mode 1 treats the exception as an ApiException and acts on its status code. Status 6 starts the
 * exception's resolution flow, status 8502 shows the update-in-progress message, and any other
 * status is dropped without a message. All other modes only print the stack trace;
 * LocationResultHandler passes mode 2 for its location-removal task.
 */
package app.text2;

import android.content.IntentSender;

import app.network.AppHelper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.fennotro.HomeActivity;
import com.fennotro.R;

public final class AppUpdateFailureHandler implements OnFailureListener {

    public final int mode;
    public final HomeActivity activity;

    public AppUpdateFailureHandler(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (mode) {
            case 0: {
                exception.printStackTrace();
                break;
            }
            case 1: {
                // Mode 1 expects an ApiException, and any other exception type makes this cast
                // throw ClassCastException.
                int statusCode = ((ApiException) exception).getStatusCode();
                HomeActivity activity = this.activity;

                if (statusCode != 6) {
                    if (statusCode == 8502) {
                        String message = activity.getResources().getString(R.string.app_update_in_progress);
                        AppHelper.showStatusToast(activity, 3, message);
                    }
                } else {
                    // Status 6 is the case the code treats as resolvable. The exception is cast to
                    // ResolvableApiException and its prompt starts with request code 100, which
                    // the activity's result handling can match on.
                    try {
                        ((ResolvableApiException) exception).startResolutionForResult(activity, 100);
                    } catch (IntentSender.SendIntentException e) {
                        // If the resolution intent cannot be sent, the user gets a failure toast
                        // instead of a silent return.
                        String message = activity.getResources().getString(R.string.failed_to_launch_app_update_prompt);
                        AppHelper.showStatusToast(activity, 1, message);
                    }
                }
                break;
            }
            default: {
                exception.printStackTrace();
                break;
            }
        }
    }
}
