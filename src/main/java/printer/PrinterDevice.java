/*
 * A PrinterTarget backed by a bonded Bluetooth device. connect opens an RFCOMM socket to the
 * serial port service and exposes the socket's output stream as the inherited stream. disconnect
 * closes the socket and clears both fields. connect must come before any writing, and each connect
 * after a disconnect makes a new socket.
 */
package printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

import base.PrinterTarget;

/**
 * A paired Bluetooth receipt printer, reached over the serial port profile.
 */
public class PrinterDevice extends PrinterTarget {
    /** The serial port profile. */
    public static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final BluetoothDevice device;
    public BluetoothSocket socket;

    public PrinterDevice(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public void connect(Context context) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            // A running discovery slows the connection down.
            adapter.cancelDiscovery();
        }
        socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
        // Blocks until the link is up or fails, so it belongs off the main thread; a failure
        // throws IOException to the caller with socket already set and stream unchanged.
        socket.connect();
        stream = socket.getOutputStream();
    }

    @Override
    public void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // A failed close is only printed; both fields are cleared anyway, so the device counts
            // as disconnected.
            e.printStackTrace();
        }
        socket = null;
        stream = null;
    }
}
