package com.bumptech.glide;

import android.os.Looper;

import java.io.File;

import report.AnrReport;

/**
 * Builds the instrument reports (an ANR's cause and stack trace, or a report read back from its
 * file), and the main-thread check of the network image view.
 */
public final class d_2 {

    private d_2() {
    }

    /** The report stored in file. */
    public static AnrReport r(File file) {
        return new AnrReport(file);
    }

    /** A new ANR report of cause with the thread's stack trace (a JSON array of frames). */
    public static AnrReport d(String cause, String stackTrace) {
        return new AnrReport(cause, stackTrace);
    }

    /** Throws IllegalStateException unless called on the main thread. */
    public static void B() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be invoked from the main thread.");
        }
    }
}
