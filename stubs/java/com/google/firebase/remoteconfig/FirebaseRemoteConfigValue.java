package com.google.firebase.remoteconfig;

/**
 * Stands in for Firebase Remote Config's FirebaseRemoteConfigValue: one value read by key.
 */
public interface FirebaseRemoteConfigValue {
    String asString();
}
