package com.bumptech.glide;

/**
 * The switch of the exception analysis: set once the crash shield feature is on, after which
 * the stored analysis reports are sent.
 */
public final class ExceptionAnalyzerSwitch {
    public static boolean enabled;

    private ExceptionAnalyzerSwitch() {
    }
}
