/*
 * Failure listener for a Play services task on the CustomerBanks screen. In mode 0 the exception
 * is read as an ApiException. Status 6 starts its resolution with request code 100, status 8502
 * shows a toast, and any other code is dropped. Any other mode only prints the stack trace.
 */
package app.listeners;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.fennotro.R;
import com.fennotro.settings.CustomerBanks;

import app.network.AppHelper;

public final class ResolutionFailureListener implements OnFailureListener {
    public final int mode;

    public final CustomerBanks activity;

    public ResolutionFailureListener(CustomerBanks activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        switch (this.mode) {
            case 0:
                // The cast assumes the failure is an ApiException; any other exception type throws
                // ClassCastException here.
                int statusCode = ((ApiException) e).getStatusCode();
                if (statusCode != 6) {
                    if (statusCode == 8502) {
                        AppHelper.showStatusToast(this.activity, 3, this.activity.getResources().getString(R.string.resolution_required));
                        return;
                    }
                    return;
                }
                // With status 6 the exception is cast to ResolvableApiException. The outcome of
                // the resolution comes back to the activity with request code 100.
                try {
                    ((ResolvableApiException) e).startResolutionForResult(this.activity, 100);
                    return;
                } catch (IntentSender.SendIntentException e1) {
                    // If the resolution intent cannot be sent, a toast is shown instead.
                    AppHelper.showStatusToast(this.activity, 1, this.activity.getResources().getString(R.string.opening_location_request));
                    return;
                }
            default:
                e.printStackTrace();
                return;
        }
    }
}
