package com.google.firebase.auth;

/**
 * Stands in for Firebase Authentication's ActionCodeSettings: the continue URL and the app that
 * an e-mail sign-in link opens.
 */
public class ActionCodeSettings {
    String url;
    boolean handleCodeInApp;
    String androidPackageName;
    boolean androidInstallApp;
    String androidMinimumVersion;

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Collects the settings of one link. */
    public static class Builder {
        private final ActionCodeSettings settings = new ActionCodeSettings();

        public Builder setUrl(String url) {
            settings.url = url;
            return this;
        }

        public Builder setHandleCodeInApp(boolean handleCodeInApp) {
            settings.handleCodeInApp = handleCodeInApp;
            return this;
        }

        public Builder setAndroidPackageName(String packageName, boolean installIfNotAvailable, String minimumVersion) {
            settings.androidPackageName = packageName;
            settings.androidInstallApp = installIfNotAvailable;
            settings.androidMinimumVersion = minimumVersion;
            return this;
        }

        /**
         * Builds even when no URL was set and returns the same object on every call, so later
         * setters change it. Firebase's build() throws IllegalArgumentException without a URL.
         */
        public ActionCodeSettings build() {
            return settings;
        }
    }
}
