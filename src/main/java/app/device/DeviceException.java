/*
 * Checked exception that carries only a message, without a cause.
 */
package app.device;

/**
 * A device connection could not send or receive its data.
 */
public class DeviceException extends Exception {
    public DeviceException(String message) {
        super(message);
    }
}
