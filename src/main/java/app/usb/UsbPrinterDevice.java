/*
 * Connects to a USB printer and sends it bytes. connect finds the first interface whose class is
 * printer, takes a bulk OUT endpoint of it, opens the device and claims that interface, then sets
 * stream to an OutputStream that pushes bytes out in bulk transfers. disconnect releases the
 * interface and closes the connection. When connect fails at any step, disconnect runs before the
 * IOException, so no half-open connection is left behind.
 */
package app.usb;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.io.OutputStream;

import base.PrinterTarget;

/**
 * An attached USB receipt printer (the app must hold the USB permission for it): bytes go out on
 * the bulk OUT endpoint of its printer interface.
 */
public class UsbPrinterDevice extends PrinterTarget {
    public final UsbManager manager;
    public final UsbDevice device;
    public UsbDeviceConnection connection;
    public UsbInterface printerInterface;

    public UsbPrinterDevice(UsbManager manager, UsbDevice device) {
        this.manager = manager;
        this.device = device;
    }

    /** The device's printer-class interface, or null when it has none. */
    public static UsbInterface printerInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return device.getInterface(i);
            }
        }
        return null;
    }

    @Override
    public void connect(Context context) throws IOException {
        printerInterface = printerInterface(device);
        UsbEndpoint out = null;
        // The loop keeps the last bulk OUT endpoint it meets; with no printer interface it never
        // runs and out stays null.
        for (int i = 0; printerInterface != null && i < printerInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = printerInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                out = endpoint;
            }
        }
        // The device is opened only when an endpoint was found; the true passed to claimInterface
        // forces the claim even if a kernel driver holds the interface.
        connection = out == null ? null : manager.openDevice(device);
        if (connection == null || !connection.claimInterface(printerInterface, true)) {
            disconnect();
            throw new IOException("Unable to open the USB printer");
        }
        // Copied to finals so the anonymous stream keeps using this connection and endpoint.
        final UsbDeviceConnection link = connection;
        final UsbEndpoint endpoint = out;
        stream = new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] bytes, int offset, int length) throws IOException {
                // Sent in packets of the endpoint's size.
                while (length > 0) {
                    // Example: 150 bytes with a 64-byte maximum packet go out as 64, 64 and 22;
                    // each transfer waits up to 5000 ms, and a negative return means it failed.
                    int chunk = Math.min(length, endpoint.getMaxPacketSize());
                    if (link.bulkTransfer(endpoint, bytes, offset, chunk, 5000) < 0) {
                        throw new IOException("Unable to send data to the USB printer");
                    }
                    offset += chunk;
                    length -= chunk;
                }
            }
        };
    }

    @Override
    public void disconnect() {
        if (connection != null) {
            if (printerInterface != null) {
                connection.releaseInterface(printerInterface);
            }
            connection.close();
        }
        connection = null;
        stream = null;
    }
}
