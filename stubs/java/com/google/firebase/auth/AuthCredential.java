package com.google.firebase.auth;

/**
 * Stands in for Firebase Authentication's AuthCredential: what a sign-in presents to
 * {@link FirebaseAuth#signInWithCredential}, named by the provider that issued it.
 */
public class AuthCredential {
    final String provider;

    AuthCredential(String provider) {
        this.provider = provider;
    }
}
