/*
 * Walks the adapter's bonded devices and wraps each one whose major class is imaging in a
 * PrinterDevice. No discovery is run, so only printers that are already paired are found.
 */
package printerscan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

import printer.PrinterDevice;

/**
 * Lists the paired Bluetooth devices that are printers (imaging class). kind is the caller's code
 * (21); it does not change the search.
 */
public final class BluetoothPrinterFinder {
    public final int kind;

    public BluetoothPrinterFinder(int kind) {
        this.kind = kind;
    }

    /** The paired printers, or null when Bluetooth is missing or off. */
    public PrinterDevice[] getPrinters() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return null;
        }
        ArrayList<PrinterDevice> printers = new ArrayList<>();
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            BluetoothClass type = device.getBluetoothClass();
            // Devices that report no class are skipped, and a printer that reports another major
            // class is not listed.
            if (type != null && type.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                printers.add(new PrinterDevice(device));
            }
        }
        // An enabled adapter with no paired printers gives an empty array, which is distinct from
        // null for a missing or disabled adapter.
        return printers.toArray(new PrinterDevice[0]);
    }
}
