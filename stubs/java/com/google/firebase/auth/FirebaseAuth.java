package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for Firebase Authentication. A phone credential signs in only with the code that
 * {@link PhoneAuthProvider} sent for its verification id (each code once); a Google credential signs
 * in the user of its ID token, the Google account picked on the phone (its e-mail, name and photo);
 * any other credential fails, as no identity provider is reachable from this host. E-mail sign-in
 * links are "sent" to the log (tag FirebaseAuth).
 */
public class FirebaseAuth {
    private static final String TAG = "FirebaseAuth";
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    /**
     * Kept only in memory, so the user is signed out when the process ends. Firebase
     * Authentication keeps the signed-in user across restarts.
     */
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** Completes with the signed-in user, or fails with FirebaseAuthInvalidCredentialsException. */
    public Task<FirebaseUser> signInWithCredential(AuthCredential credential) {
        if (credential instanceof GoogleAuthCredential) {
            FirebaseUser user = googleUser(((GoogleAuthCredential) credential).idToken);
            if (user == null) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("Invalid Idp Response: the Google id_token is malformed."));
            }
            synchronized (this) {
                currentUser = user;
            }
            return Tasks.forResult(user);
        }
        if (!(credential instanceof PhoneAuthCredential)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "No identity provider is reachable to check a " + credential.provider + " credential."));
        }
        PhoneAuthCredential phone = (PhoneAuthCredential) credential;
        String[] sent;
        synchronized (PhoneAuthProvider.sentCodes) {
            sent = PhoneAuthProvider.sentCodes.get(phone.verificationId);
            if (sent != null && sent[1].equals(phone.smsCode)) {
                PhoneAuthProvider.sentCodes.remove(phone.verificationId);
            } else {
                sent = null;
            }
        }
        if (sent == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        FirebaseUser user = new FirebaseUser(sent[0]);
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(user);
    }

    /**
     * The user of a Google ID token (a JWT: header, payload and signature, base64url), from the
     * claims of its payload: email, email_verified, name and picture; null without an e-mail. Its
     * signature can't be checked here.
     */
    private static FirebaseUser googleUser(String idToken) {
        try {
            // Nor is the token's expiry checked, while Firebase rejects an expired ID token.
            JSONObject claims = new JSONObject(new String(Base64.decode(idToken.split("\\.")[1], Base64.URL_SAFE), StandardCharsets.UTF_8));
            String picture = claims.optString("picture");
            return claims.optString("email").isEmpty() ? null : new FirebaseUser(null, claims.optString("name", null),
                    claims.getString("email"), claims.optBoolean("email_verified"), picture.isEmpty() ? null : Uri.parse(picture));
        } catch (RuntimeException | JSONException malformed) {
            return null;
        }
    }

    /**
     * handleCodeInApp is ignored here. Firebase's sendSignInLinkToEmail throws
     * IllegalArgumentException when it is false.
     */
    public Task<Void> sendSignInLinkToEmail(String email, ActionCodeSettings settings) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The email address is badly formatted."));
        }
        Log.i(TAG, "Sign-in link for " + email + ": " + settings.url);
        return Tasks.forResult(null);
    }
}
