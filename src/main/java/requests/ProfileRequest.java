package requests;

import android.app.Activity;

import app.requests.ActivityHolder;

/**
 * The profile-update request of Profile while it runs, with its progress dialog.
 */
public class ProfileRequest extends ActivityHolder {
    public ProfileRequest(Activity activity) {
        super(activity);
    }

    public static void hideProgress(ProfileRequest request) {
        finishLoading(request);
    }
}
