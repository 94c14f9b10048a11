/*
 * Handles the result of the Firebase messaging token fetch started by
 * NavigationRequest.startTokenFetch. On failure it opens HomeActivity and finishes the activity.
 * On success it stores the token in AppHelper.deviceToken and compares it with the token the
 * NavigationRequest was built with. A missing stored token, or one equal to the fetched token,
 * leads to an EncryptedPostRequest to ApiEndpoint.url carrying the encrypted token, with the
 * NavigationRequest passed along. A stored token that differs leads to AppHelper.logout instead.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.HomeActivity;

import java.util.HashMap;

public final class FirebaseTokenListener implements OnCompleteListener {
    public final NavigationRequest owner;
    public final Context context;
    public final Activity activity;

    public FirebaseTokenListener(NavigationRequest owner, Context context, Activity activity) {
        this.owner = owner;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        if (!task.isSuccessful()) {
            this.context.startActivity(new Intent(this.context, HomeActivity.class));
            this.activity.finish();
            return;
        }

        String firebaseToken = (String) task.getResult();
        AppHelper.deviceToken = firebaseToken;

        // An empty string and the literal "null" both count as no stored token.
        if (this.owner.token.equals("") || this.owner.token.equals("null")) {
            HashMap params = new HashMap();
            params.put("firebase_token", AppHelper.encrypt(firebaseToken));

            EncryptedPostRequest request = new EncryptedPostRequest(
                    this.context,
                    this.activity,
                    ApiEndpoint.url,
                    params,
                    this.owner,
                    Boolean.FALSE
            );
            request.send();
            return;
        }

        // A stored token that differs from the fetched one logs the user out, and no request is
        // sent.
        if (!this.owner.token.equals(firebaseToken)) {
            AppHelper.logout(this.context);
            return;
        }

        HashMap params2 = new HashMap();
        params2.put("firebase_token", AppHelper.encrypt(firebaseToken));

        EncryptedPostRequest request2 = new EncryptedPostRequest(
                this.context,
                this.activity,
                ApiEndpoint.url,
                params2,
                this.owner,
                Boolean.FALSE
        );
        request2.send();
    }
}
