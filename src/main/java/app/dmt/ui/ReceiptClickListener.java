/*
 * Handles taps in the receipt screen's dialogs; mode picks the action, and every mode first
 * dismisses the dialog the listener was built with. Mode 0 sets the receipt's receiptMode to 3 and
 * asks for storage permission, mode 1 opens a second choice dialog whose two options get new
 * listeners in modes 2 and 3, mode 2 hands a ReceiptCallback to handlePrintAction, and any other
 * mode starts a USB printer permission request.
 */
package app.dmt.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.fennotro.banking.dmt.DMTReceipt;

import app.usb.UsbPrinterDevice;
import usb.UsbUtils;
import ui.ViewHelper;

public final class ReceiptClickListener implements View.OnClickListener {

    public final DMTReceipt receipt;
    public final AlertDialog dialog;
    /**
     * 0 to 2 select fixed actions; any other value runs the USB printer path.
     */
    public final int mode;

    public ReceiptClickListener(DMTReceipt context, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.receipt = context;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = mode;
        DMTReceipt facture = receipt;
        AppCompatDialog dialog = this.dialog;
        switch (i) {
            case 0:
                dialog.dismiss();
                facture.receiptMode = 3;
                facture.requestStoragePermission();
                return;
            case 1: {
                dialog.dismiss();
                int i2 = DMTReceipt.INITIAL_MODE;

                AlertDialog.Builder builder = new AlertDialog.Builder(facture);
                View view2 = LayoutInflater.from(facture).inflate(2131558830, null);
                TextView textView = (TextView) view2.findViewById(2131362902);
                TextView textView2 = (TextView) view2.findViewById(2131363061);
                builder.setView(view2);
                AlertDialog create = builder.create();
                // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
                // background shows around the options.
                create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                create.show();
                // The new dialog is passed to both listeners, so whichever option is tapped
                // dismisses it.
                textView.setOnClickListener(new ReceiptClickListener(facture, create, 2));
                textView2.setOnClickListener(new ReceiptClickListener(facture, create, 3));
                ViewHelper.applyPressEffect(textView, textView2);
                return;
            }
            case 2: {
                dialog.dismiss();
                final ReceiptCallback callback = new ReceiptCallback(facture, 0);
                facture.handlePrintAction(callback);
                return;
            }
            default: {
                dialog.dismiss();

                // Printer lookup and UsbManager must both succeed; otherwise a plain alert reports
                // that no USB printer was found.
                UsbPrinterDevice usbDevice = UsbUtils.findPrinter(facture);
                UsbManager usbManager = (UsbManager) facture.getSystemService(Context.USB_SERVICE);

                if (usbDevice != null && usbManager != null) {
                    // setPackage limits the broadcast to this app; from Android 12 a PendingIntent
                    // needs an explicit mutability flag, and FLAG_MUTABLE lets the system add the
                    // grant result to the intent.
                    PendingIntent permissionIntent = PendingIntent.getBroadcast(facture, 0,
                            new Intent("com.android.example.USB_PERMISSION").setPackage(facture.getPackageName()),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

                    IntentFilter usbPermissionFilter = new IntentFilter("com.android.example.USB_PERMISSION");
                    // The receiver is registered for the same action before the request, so the
                    // grant or denial broadcast reaches printCallback.
                    facture.registerReceiver(facture.printCallback, usbPermissionFilter);
                    usbManager.requestPermission(usbDevice.device, permissionIntent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(facture);
                    builder.setTitle("USB Connection");
                    builder.setMessage("No USB printer found.");
                    builder.show();
                }
                return;
            }
        }
    }
}
