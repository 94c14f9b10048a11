/*
 * Checks a SafetyNet attestation response and decides whether the app may start. The JWS token is
 * split into header, payload and signature; the payload must report ctsProfileMatch and
 * basicIntegrity, and isGenuine must accept the token. If so, MainActivity.initialize runs.
 * Otherwise the payload is logged to Crashlytics and the user sees a rejection message. Any
 * exception while parsing falls back to MainActivity.checkRootAccess.
 */
package app.text2;

import android.util.Base64;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Inspects SafetyNet results to decide whether the device is safe to run. A result counts only when
 * it is signed by attest.android.com through a trusted chain, and names this request's nonce and
 * this app's package.
 */
public final class SafetyNetSuccessListener implements OnSuccessListener {
    public final MainActivity activity;

    /**
     * Raw bytes sent with the attestation request; the payload's nonce must equal their Base64
     * form.
     */
    public final byte[] nonce;

    public SafetyNetSuccessListener(MainActivity activity, byte[] nonce) {
        this.activity = activity;
        this.nonce = nonce;
    }

    @Override
    public final void onSuccess(Object attestation) {
        String jwsResult = ((SafetyNetApi.AttestationResponse) attestation).getJwsResult();
        // The payload is the middle part of the JWS token
        String result = null;
        String[] parts = null;
        if (jwsResult != null) {
            // split takes a regex, so the dot is escaped; a bare dot would match every character.
            parts = jwsResult.split("\\.");
            // If the token is missing or does not have three parts, result stays null and the
            // JSONObject constructor below throws, which leads to the checkRootAccess fallback.
            if (parts.length == 3) {
                result = new String(Base64.decode(parts[1], Base64.URL_SAFE));
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            boolean ctsProfileMatch = jsonObject.getBoolean("ctsProfileMatch");
            boolean basicIntegrity = jsonObject.getBoolean("basicIntegrity");

            // Because of short-circuit evaluation, the signature check runs only when both
            // integrity flags are true.
            if (ctsProfileMatch && basicIntegrity && isGenuine(parts, jsonObject)) {
                MainActivity.initialize(activity);
            } else {
                FirebaseCrashlytics.getInstance().log(result);
                FirebaseCrashlytics.getInstance().recordException(new RuntimeException("SafetyNet Attestation Error"));

                String message = "Your device is rooted/tampered. Application does not support rooted/tampered devices.";
                activity.showMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MainActivity.checkRootAccess(activity);
        }
    }

    private boolean isGenuine(String[] parts, JSONObject payload) {
        try {
            // The certificates come from the header's x5c array; its entries use standard Base64
            // (DEFAULT), unlike the URL-safe token parts.
            JSONArray chain = new JSONObject(new String(Base64.decode(parts[0], Base64.URL_SAFE))).getJSONArray("x5c");
            X509Certificate[] certificates = new X509Certificate[chain.length()];
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < certificates.length; i++) {
                certificates[i] = (X509Certificate) factory.generateCertificate(
                        new ByteArrayInputStream(Base64.decode(chain.getString(i), Base64.DEFAULT)));
            }
            // Initializing with a null KeyStore uses the platform's default CAs;
            // checkServerTrusted throws on an untrusted chain, and the catch returns false.
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init((KeyStore) null);
            ((X509TrustManager) trust.getTrustManagers()[0]).checkServerTrusted(certificates, "RSA");
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(certificates[0].getPublicKey());
            // The signed input is the still-encoded header and payload joined by a dot, as JWS
            // defines.
            signature.update((parts[0] + "." + parts[1]).getBytes("UTF-8"));
            // The CN test splits the leaf's subject name on commas and requires an exact element
            // match. The nonce is encoded with NO_WRAP, so no trailing newline breaks the
            // comparison.
            return signature.verify(Base64.decode(parts[2], Base64.URL_SAFE))
                    && Arrays.asList(certificates[0].getSubjectX500Principal().getName().split(",")).contains("CN=attest.android.com")
                    && Base64.encodeToString(nonce, Base64.NO_WRAP).equals(payload.optString("nonce"))
                    && activity.getPackageName().equals(payload.optString("apkPackageName"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
