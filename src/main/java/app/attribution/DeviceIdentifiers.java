/*
 * Immutable holder of the Android ID string that events are attributed to.
 */
package app.attribution;

/**
 * Identifiers of the device that events are attributed to.
 */
public final class DeviceIdentifiers {
    public final String androidId;

    public DeviceIdentifiers(String androidId) {
        this.androidId = androidId;
    }
}
