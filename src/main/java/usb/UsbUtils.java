/*
 * Scans the attached USB devices and wraps the first one that UsbPrinterDevice.printerInterface
 * accepts, together with the UsbManager it needs.
 */
package usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.usb.UsbPrinterDevice;

/**
 * Finds an attached USB receipt printer.
 */
public final class UsbUtils {

    private UsbUtils() {
    }

    /** The first attached device with a printer interface, or null when there is none. */
    public static UsbPrinterDevice findPrinter(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return null;
        }
        // The device map has no defined order, so with several printers attached which one is
        // returned is not fixed.
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (UsbPrinterDevice.printerInterface(device) != null) {
                return new UsbPrinterDevice(manager, device);
            }
        }
        return null;
    }
}
