package com.google.firebase.auth;

/**
 * Stands in for Firebase Authentication's GoogleAuthProvider: wraps a Google ID token as a
 * credential.
 */
public class GoogleAuthProvider {
    public static AuthCredential getCredential(String idToken, String accessToken) {
        // accessToken is ignored here.
        return new GoogleAuthCredential(idToken);
    }
}
