/*
 * Decides from a SafetyNet attestation whether the app may continue. The JWS payload is
 * Base64-decoded and parsed as JSON, and both ctsProfileMatch and basicIntegrity must be true for
 * MainActivity.initialize to run.
 */
package app.text2;

import android.util.Base64;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.MainActivity;

import org.json.JSONObject;

/**
 * Inspects SafetyNet results to decide whether the device is safe to run.
 */
public final class SafetyNetSuccessListener implements OnSuccessListener {
    public final MainActivity activity;

    public SafetyNetSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object attestation) {
        String jwsResult = ((SafetyNetApi.AttestationResponse) attestation).getJwsResult();
        // The payload is the middle part of the JWS token
        String result = null;
        if (jwsResult != null) {
            String[] parts = jwsResult.split("\\.");
            // A token that does not split into exactly three dot-separated parts leaves result
            // null, so no verdict can be read from it.
            if (parts.length == 3) {
                result = new String(Base64.decode(parts[1], 0));
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean ctsProfileMatch = jsonObject.getBoolean("ctsProfileMatch");
            boolean basicIntegrity = jsonObject.getBoolean("basicIntegrity");

            if (ctsProfileMatch && basicIntegrity) {
                MainActivity.initialize(activity);
            } else {
                // A failed verdict sends the raw payload and a recorded exception to Crashlytics
                // before the activity shows its rejection message.
                FirebaseCrashlytics.getInstance().log(result);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SafetyNet Attestation Error"));

                String message = "Your device is rooted/tampered. Application does not support rooted/tampered devices.";
                activity.showMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the verdict, including a missing field for getBoolean,
            // hands the decision to MainActivity.checkRootAccess.
            MainActivity.checkRootAccess(activity);
        }
    }
}
