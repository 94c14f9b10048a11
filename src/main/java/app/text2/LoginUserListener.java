/*
 * Continues the login flow when a Firebase authentication task completes. On success it reads the
 * signed-in user, moves the activity's loginStep to stepRegistration and posts the encrypted email
 * to the LOGIN_WITH_EMAIL endpoint.
 */
package app.text2;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.LoginActivity;

import java.util.HashMap;

import app.network.ApiEndpoint;
import app.network.AppHelper;

/**
 * Reacts to the asynchronous completion of an authentication task, advancing the login flow.
 */
public final class LoginUserListener implements OnCompleteListener {
    public final int kind;
    public final LoginActivity activity;

    public LoginUserListener(LoginActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        // Kind 0 ignores completion entirely; all other kinds run the login handling.
        switch (kind) {
        default:
            if(task.isSuccessful()) {
                activity.currentUser = activity.firebaseAuth.getCurrentUser();
                    // A successful task can still leave no current user; then nothing is sent and
                    // loginStep keeps its previous value.
                    if (activity.currentUser != null) {
                    activity.loginStep = activity.stepRegistration;
                    HashMap<String, String> data = new HashMap<>();
                    data.put("email", AppHelper.encrypt(activity.currentUser.getEmail()));
                    new EncryptedPostRequest(activity, activity, ApiEndpoint.LOGIN_WITH_EMAIL, data, activity, true).send();
                }
            } else task.getException().printStackTrace();
            break;
        case 0:
            break;
    }
    }
}
