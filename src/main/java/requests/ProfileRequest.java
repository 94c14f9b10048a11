/*
 * Ties a running profile-update request to the Profile screen and reads the server's reply to it.
 * handleResponse decides, from the reply's status and the screen's isKycView flag, whether to
 * close the screen, report the outcome back to it, or send the activation request that follows a
 * completed KYC.
 */
package requests;

import android.app.Activity;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.fragment.app.ActivationResponseListener;

import com.fennotro.R;
import com.fennotro.profile.Profile;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.requests.ActivityHolder;

/**
 * The profile-update request of Profile while it runs, with its progress dialog; profile is the
 * Profile screen whose fields and images the upload reads.
 */
public class ProfileRequest extends ActivityHolder {
    public final Activity profile;

    public ProfileRequest(Activity activity) {
        super(activity);
        this.profile = activity;
    }

    public static void hideProgress(ProfileRequest request) {
        finishLoading(request);
    }

    /**
     * The update's reply, {"status", "message"}: the message is shown; a saved profile closes the
     * screen, or, when the screen was opened to complete KYC for a request, sends that service's
     * activation request, whose answer goes on through Profile.onResponse.
     */
    public static void handleResponse(ProfileRequest request, String response) {
        // The cast requires the request to have been built from a Profile activity; any other
        // activity type throws ClassCastException here.
        Profile profile = (Profile) request.profile;
        try {
            JSONObject object = new JSONObject(response);
            // Only a status of exactly "1" counts as saved; a missing status makes getString
            // throw, which ends in the catch below.
            boolean saved = object.getString("status").equals("1");
            // optString is used so a reply without a message still shows a toast instead of
            // failing.
            AppHelper.showStatusToast(profile, saved ? 2 : 3, object.optString("message"));
            if (profile.isKycView && saved) {
                // The KYC is in: the service's activation request goes now, as RequestCriteria sends it.
                HashMap<String, String> postData = new HashMap<>();
                // The request type is encrypted before sending, and the listener is given the same
                // postData map.
                postData.put("request_type", AppHelper.encrypt(profile.requestType.toString()));
                new EncryptedPostRequest(profile, profile, ApiUrls.activationRequest, postData, new ActivationResponseListener(profile, profile, postData, profile), true).send();
            } else if (profile.isKycView) {
                // A failed KYC update reports false to the screen through onResponse instead of
                // sending the activation request.
                profile.onResponse(saved);
            } else if (saved) {
                // A plain profile edit closes the screen only on success; on failure the screen
                // stays open with the message shown.
                profile.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that is not valid JSON shows the technical-error text instead of any server
            // message.
            AppHelper.showStatusToast(profile, 4, profile.getResources().getString(R.string.technical_error));
        }
    }
}
