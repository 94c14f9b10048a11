/*
 * Handles the buttons of a receipt dialog on a RechargeReceipt screen; action selects the step,
 * and every branch first dismisses the dialog it was built with. Action 0 starts the storage
 * permission flow. Action 1 opens a printer-choice dialog whose two options get new listeners with
 * actions 2 and 3. Action 2 calls connectPrinter. Any other action looks for a USB printer and
 * asks the system for permission to use it.
 */
package app.home.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.R;
import com.fennotro.home.RechargeReceipt;

import usb.UsbUtils;

import ui.ViewHelper;

import app.usb.UsbPrinterDevice;

public final class ReceiptClickListener implements View.OnClickListener {
    public final int action;
    public final RechargeReceipt receipt;
    public final AlertDialog dialog;

    public ReceiptClickListener(RechargeReceipt r, AlertDialog d, int a) {
        action = a; receipt = r; dialog = d;
    }

    @Override public final void onClick(View v) {
        int a = action;
        RechargeReceipt r = receipt;
        AlertDialog d = dialog;
        switch (a) {
            case 0:
                // pendingAction is set before the check, so it already holds 3 when
                // checkStoragePermission or its later handling reads it.
                d.dismiss(); r.pendingAction = 3; r.checkStoragePermission();
                break;
            case 1:
                {
                    d.dismiss();
                    final int MODE_NONE = RechargeReceipt.MODE_NONE;
                    // The choice dialog is built only after the first one is dismissed, so the two
                    // dialogs never show together.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(r);

                    View view = LayoutInflater.from(r).inflate(R.layout.style_receipt_print, null);
                    final TextView tv1 = (TextView) view.findViewById(R.id.tvBluePrinter);
                    final TextView tv2 = (TextView) view.findViewById(R.id.tvRawbt);

                    builder.setView(view);
                    final AlertDialog alertDialog = builder.create();
                    // The transparent window background lets the inflated layout's own shape show
                    // instead of the default dialog frame.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();

                    // Both new listeners capture alertDialog so either choice closes it. tv2's
                    // action 3 is handled by the default branch.
                    tv1.setOnClickListener(new ReceiptClickListener(r, alertDialog, 2));
                    tv2.setOnClickListener(new ReceiptClickListener(r, alertDialog, 3));
                    ViewHelper.setTouchFeedback(tv1, tv2);
                }
                break;
            case 2:
                d.dismiss(); r.connectPrinter(new RechargeReceiptListener(r, 0));
                break;
            default:
                d.dismiss();
                UsbPrinterDevice device = UsbUtils.findPrinter(r);
                UsbManager manager = (UsbManager) r.getSystemService(Context.USB_SERVICE);
                // Both a printer and the UsbManager must be available; otherwise an error dialog
                // is shown.
                if (device != null && manager != null) {
                    // The broadcast is pinned to this package. From Android 12 (S) a mutability
                    // flag is required, and FLAG_MUTABLE lets the system add the device and grant
                    // extras to the reply.
                    PendingIntent permissionIntent = PendingIntent.getBroadcast(
                            r, 0, new Intent("com.android.example.USB_PERMISSION").setPackage(r.getPackageName()),
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0
                    );
                    // The filter uses the same action string as the PendingIntent, so menuListener
                    // receives the permission answer. It is registered before the request, so a
                    // reply cannot arrive before a receiver exists.
                    IntentFilter filter = new IntentFilter("com.android.example.USB_PERMISSION");
                    r.registerReceiver(r.menuListener, filter);
                    manager.requestPermission(device.device, permissionIntent);
                } else {
                    AlertDialog.Builder errorBuilder = new AlertDialog.Builder(r);
                    errorBuilder.setTitle("USB Connection");
                    errorBuilder.setMessage("No USB printer found.");
                    errorBuilder.show();
                }
                break;
        }
    }
}
