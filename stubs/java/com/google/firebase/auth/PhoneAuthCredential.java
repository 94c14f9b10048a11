package com.google.firebase.auth;

/**
 * Stands in for Firebase Authentication's PhoneAuthCredential: a verification id paired with the
 * code the user typed.
 */
public class PhoneAuthCredential extends AuthCredential {
    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        super("phone");
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
