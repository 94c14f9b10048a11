package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

/**
 * Stands in for Firebase Remote Config's FirebaseRemoteConfigClientException: a fetch that failed
 * on the client side, for example for want of a network.
 */
public class FirebaseRemoteConfigClientException extends FirebaseException {
    public FirebaseRemoteConfigClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
