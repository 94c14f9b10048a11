package requests;

import android.app.Activity;

import app.requests.ActivityHolder;

/**
 * The member-update request of EditMember while it runs, with its progress dialog.
 */
public class MemberRequest extends ActivityHolder {
    public MemberRequest(Activity activity) {
        super(activity);
    }

    public static void hideProgress(MemberRequest request) {
        finishLoading(request);
    }
}
