package com.google.firebase.auth;

import android.net.Uri;

/**
 * Stands in for Firebase Authentication's FirebaseUser: the profile of the signed-in user. A user
 * signed in by phone has only the phone number; one signed in with Google has the Google account's
 * name, e-mail and photo.
 */
public class FirebaseUser {
    /**
     * No uid is kept: this stub has no getUid, which Firebase's FirebaseUser always provides.
     */
    private final String phoneNumber;
    private final String displayName;
    private final String email;
    private final boolean emailVerified;
    private final Uri photoUrl;

    FirebaseUser(String phoneNumber) {
        this(phoneNumber, null, null, false, null);
    }

    FirebaseUser(String phoneNumber, String displayName, String email, boolean emailVerified, Uri photoUrl) {
        this.phoneNumber = phoneNumber;
        this.displayName = displayName;
        this.email = email;
        this.emailVerified = emailVerified;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
