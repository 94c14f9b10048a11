/*
 * Continues the Verify Apps chain for HomeActivity from the result of a Verify Apps status check.
 * If the feature is on, it asks SafetyNet for harmful apps and hands the answer to
 * HarmfulAppsListener. If it is off, it asks the user to enable it and hands that answer to
 * VerifyAppsConsentListener, which may then list harmful apps the same way.
 */
package app.text2;

import android.util.Log;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fennotro.HomeActivity;

public final class SafetyNetCheckListener implements OnCompleteListener {

    public final HomeActivity activity;

    public SafetyNetCheckListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // getResult is read only on success; the response says whether Verify Apps is on.
            boolean isVerifyAppsEnabled = ((SafetyNetApi.VerifyAppsUserResponse) task.getResult()).isVerifyAppsEnabled();
            HomeActivity homeContext = this.activity;
            if (isVerifyAppsEnabled) {
                Log.d("VERIFY_APPS", "The Verify Apps feature is enabled.");

                Boolean isHomeActive = HomeActivity.isActive;
                homeContext.getClass();

                com.google.android.gms.safetynet.SafetyNetClient client = SafetyNet.getClient(homeContext);
                client.listHarmfulApps().addOnCompleteListener(new HarmfulAppsListener(homeContext));
            } else {
                Log.d("VERIFY_APPS", "The Verify Apps feature is disabled.");

                Boolean isHomeActive = HomeActivity.isActive;
                homeContext.getClass();

                com.google.android.gms.safetynet.SafetyNetClient client = SafetyNet.getClient(homeContext);
                // enableVerifyApps asks the user for consent, so any listing waits until that
                // answer arrives in the consent listener.
                Task verifyTask = client.enableVerifyApps();
                verifyTask.addOnCompleteListener(new VerifyAppsConsentListener(homeContext));
            }
        } else {
            // A failed check ends the chain here, and neither a listing nor a consent request is
            // made.
            Log.e("VERIFY_APPS", "A general error occurred.");
        }
    }
}
