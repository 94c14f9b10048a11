package com.bumptech.glide;

import android.os.Looper;

/**
 * The main-thread check of the network image view (UserRegistration's profile image).
 */
public final class MainThreadCheck {

    private MainThreadCheck() {
    }

    /** Throws IllegalStateException unless called on the main thread. */
    public static void throwIfNotOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be invoked from the main thread.");
        }
    }
}
