/*
 * A static accessor that returns the application context derived from VolleyHelper.appContext, or
 * null while that field is unset.
 */
package app.sdk;

import android.content.Context;

import app.network.VolleyHelper;

/**
 * The application context, as kept by VolleyHelper when the request queue was set up.
 */
public final class SdkContext {
    private SdkContext() {
    }

    public static Context getApplicationContext() {
        return VolleyHelper.appContext == null ? null : VolleyHelper.appContext.getApplicationContext();
    }
}
