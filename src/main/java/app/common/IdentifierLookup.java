/*
 * Builds DeviceIdentifiers from the secure-settings Android ID, passing null through when there is
 * no context or no ID.
 */
package app.common;

import android.content.Context;
import android.provider.Settings;

import app.attribution.DeviceIdentifiers;

/**
 * Looks up the identifiers of this device; null when there is none.
 */
public final class IdentifierLookup {
    private IdentifierLookup() {
    }

    public static DeviceIdentifiers fetch(Context context) {
        if (context == null) {
            return null;
        }
        // Read from the content resolver on every call; nothing is cached.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? null : new DeviceIdentifiers(androidId);
    }
}
