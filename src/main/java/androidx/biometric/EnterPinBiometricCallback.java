/*
 * Handles only success, so errors and failed matches keep the base callback's behaviour. On
 * success it casts its host to EnterPIN, marks the pending request as a login, and posts an
 * encrypted token-regeneration request whose reply EnterPIN receives.
 */
package androidx.biometric;

import java.util.HashMap;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.EnterPIN;

import app.network.ApiUrls;
import app.network.AppHelper;

/**
 * Result handler of the fingerprint prompt. Kind 1 (EnterPIN): a recognised fingerprint stands
 * for the PIN, so a fresh session token is asked for and the reply goes to EnterPIN as a login
 * reply.
 */
public class EnterPinBiometricCallback extends BiometricPrompt.AuthenticationCallback {
    public final Object a;
    public final int b;

    public EnterPinBiometricCallback(Object host, int kind) {
        this.a = host;
        this.b = kind;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        EnterPIN activity = (EnterPIN) a;
        // Set before send() so EnterPIN handles the reply as a login reply.
        activity.requestType = activity.loginRequestType;
        HashMap<String, String> hashMap = new HashMap<>();
        // The only body field is the encrypted value "1" under regenerate_token.
        hashMap.put("regenerate_token", AppHelper.encrypt("1"));
        new EncryptedPostRequest(activity, activity, ApiUrls.REGENERATE_TOKEN, hashMap, activity, true).send();
    }
}
