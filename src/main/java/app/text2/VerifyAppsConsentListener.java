/*
 * Handles the answer to the Verify Apps consent request raised by SafetyNetCheckListener. If the
 * feature is now enabled, it requests the harmful-apps list and passes the result to
 * HarmfulAppsListener. If the user declined or the task failed, it only logs.
 */
package app.text2;

import android.util.Log;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.HomeActivity;

public final class VerifyAppsConsentListener implements OnCompleteListener {

    public final HomeActivity activity;

    public VerifyAppsConsentListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // The response reflects the state after the user's choice, so true here means consent
            // was given.
            boolean isVerifyAppsEnabled = ((SafetyNetApi.VerifyAppsUserResponse) task.getResult()).isVerifyAppsEnabled();
            HomeActivity homeContext = this.activity;
            if (isVerifyAppsEnabled) {
                Log.d("VERIFY_APPS", "The user gave consent to enable the Verify Apps feature.");

                Boolean isHomeActive = HomeActivity.isActive;
                homeContext.getClass();

                com.google.android.gms.safetynet.SafetyNetClient client = SafetyNet.getClient(homeContext);
                // This is the same listing request SafetyNetCheckListener makes, so both paths end
                // in the same harmful-apps dialog.
                client.listHarmfulApps().addOnCompleteListener(new HarmfulAppsListener(homeContext));
            } else {
                Log.d("VERIFY_APPS", "The user didn't give consent to enable the Verify Apps feature.");
            }
        } else {
            Log.e("VERIFY_APPS", "A general error occurred.");
        }
    }
}
