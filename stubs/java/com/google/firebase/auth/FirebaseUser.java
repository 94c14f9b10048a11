package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stands in for Firebase Authentication's FirebaseUser: the profile of the signed-in user. A user
 * signed in by phone has only the phone number.
 */
public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDisplayName() {
        return null;
    }

    public String getEmail() {
        return null;
    }

    public boolean isEmailVerified() {
        return false;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPhotoUrl() {
        return null;
    }
}
