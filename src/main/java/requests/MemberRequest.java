/*
 * Ties a running member-update request to the EditMember screen that started it; hideProgress
 * hands the request to the inherited finishLoading.
 */
package requests;

import android.app.Activity;

import app.requests.ActivityHolder;

/**
 * The member-update request of EditMember while it runs, with its progress dialog; member is the
 * EditMember screen whose fields and images the upload reads.
 */
public class MemberRequest extends ActivityHolder {
    public final Activity member;

    public MemberRequest(Activity activity) {
        super(activity);
        this.member = activity;
    }

    public static void hideProgress(MemberRequest request) {
        finishLoading(request);
    }
}
