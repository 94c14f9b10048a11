package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

/**
 * Stands in for Firebase Authentication's FirebaseAuthInvalidCredentialsException: a malformed
 * phone number or e-mail, or a wrong or expired verification code.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
