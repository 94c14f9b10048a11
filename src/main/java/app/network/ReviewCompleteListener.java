/*
 * Handles the result of a Play in-app review info request. On success it launches the review flow
 * on the stored activity and attaches a SignInCompleteListener built with code 13 to the flow's
 * task. On failure it prints the task's exception and, when fallback is enabled, opens the Play
 * Store through AppHelper.
 */
package app.network;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import app.auth.SignInCompleteListener;

import java.util.Objects;

public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager reviewManager;
    public final Activity activity;
    public final Context context;
    public final Boolean fallbackEnabled;

    public ReviewCompleteListener(ReviewManager aReviewManager, Activity anActivity, Boolean isFallbackEnabled, Context aContext) {
        reviewManager = aReviewManager;
        activity = anActivity;
        fallbackEnabled = isFallbackEnabled;
        context = aContext;
    }

    @Override
    public void onComplete(Task<ReviewInfo> request) {
        if (request.isSuccessful()) {
            // Getting the ReviewInfo object
            ReviewInfo reviewInfo = request.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            // The listener receives this object, so it can reach the stored activity, context and
            // fallback flag once the flow finishes.
            flow.addOnCompleteListener(new SignInCompleteListener(this, 13));
        } else {
            // requireNonNull throws if a failed task carries no exception, and then the Play Store
            // fallback below is not reached.
            Objects.requireNonNull(request.getException()).printStackTrace();
            if (fallbackEnabled) {
                AppHelper.openPlayStore(context);
            }
        }
    }
}
