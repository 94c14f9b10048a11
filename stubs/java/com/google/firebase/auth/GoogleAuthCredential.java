package com.google.firebase.auth;

/**
 * Stands in for Firebase Authentication's GoogleAuthCredential: the ID token that Google Sign-In
 * returned for the account the user picked.
 */
public class GoogleAuthCredential extends AuthCredential {
    final String idToken;

    GoogleAuthCredential(String idToken) {
        super("google.com");
        this.idToken = idToken;
    }
}
