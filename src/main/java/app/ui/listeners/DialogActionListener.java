/*
 * Click handler for ViewStatement's print and save dialogs, with mode choosing the action. Mode 0
 * dismisses the dialog and starts a permission-checked save with pendingMode 3. Mode 1 replaces
 * the dialog with a USB selection dialog whose two options get new listeners with modes 2 and 3.
 * Mode 2 prints via Bluetooth. Other modes find a USB printer and request permission for it, and
 * the result is delivered to the activity's pendingClickListener receiver.
 */
package app.ui.listeners;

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

import com.fennotro.R;
import com.fennotro.banking.aeps.ViewStatement;

import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;
import usb.UsbUtils;
import app.usb.UsbPrinterDevice;
import ui.ViewHelper;

public final class DialogActionListener implements View.OnClickListener {
    public final int mode;
    public final ViewStatement statement;
    public final AlertDialog dialog;

    public DialogActionListener(ViewStatement statement, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.statement = statement;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                statement.pendingMode = 3;
                statement.checkStoragePermissionAndSave();
                break;

            case 1:
                dialog.dismiss();
                int NO_ACTION = ViewStatement.NO_ACTION;

                AlertBuilder builder = new AlertBuilder(statement);
                View dialogView = LayoutInflater.from(statement).inflate(R.layout.usb_selection_dialog, null);
                TextView classic = dialogView.findViewById(R.id.classic);
                TextView ble = dialogView.findViewById(R.id.ble);
                builder.setView(dialogView);

                AlertDialog dialogbox = builder.create();
                // The transparent window background leaves the inflated layout to supply the
                // dialog's visible shape.
                dialogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialogbox.show();

                // The listeners are attached with the new dialogbox, so picking an option
                // dismisses the selection dialog rather than the one already closed.
                classic.setOnClickListener(new DialogActionListener(statement, dialogbox, 2));
                ble.setOnClickListener(new DialogActionListener(statement, dialogbox, 3));
                ViewHelper.setEnabledState(classic, ble);
                break;

            case 2:
                dialog.dismiss();
                statement.printViaBluetooth(new PrintRequest(statement, 0));
                break;

            default:
                dialog.dismiss();
                UsbPrinterDevice printerDevice = UsbUtils.findPrinter(statement);
                UsbManager manager = (UsbManager) statement.getSystemService(Context.USB_SERVICE);

                // A missing printer and a missing USB service both end in the same no-printer
                // alert.
                if (printerDevice == null || manager == null) {
                    AlertBuilder alert = new AlertBuilder(statement);
                    alert.setTitle("USB Connection");
                    alert.setMessage("No USB printer found.");
                    alert.show();
                } else {
                    String permissionAction;
                    // The same action string feeds the PendingIntent and the IntentFilter, and the
                    // receiver only gets the result broadcast if they match.
                    permissionAction = "com.android.example.USB_PERMISSION";

                    int flags;
                    // Android 12 requires each PendingIntent to declare mutability. It must be
                    // mutable here because the system adds the device and permission-granted
                    // extras to the result broadcast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        flags = PendingIntent.FLAG_MUTABLE; // สำหรับ Android 12+ (API 31)
                    } else {
                        flags = 0; // สำหรับ Android ต่ำกว่า 12
                    }

                    // setPackage makes the broadcast explicit to this app. With request code 0 and
                    // an equal intent, repeated clicks resolve to the same PendingIntent.
                    PendingIntent permissionIntent = PendingIntent.getBroadcast(
                            statement,
                            0,
                            new Intent(permissionAction).setPackage(statement.getPackageName()),
                            flags
                    );

                    IntentFilter filter = new IntentFilter(permissionAction);
                    // Registered before requestPermission so the result broadcast has a receiver
                    // when it arrives. Each click registers it again.
                    statement.registerReceiver(
                            statement.pendingClickListener,
                            filter
                    );

                    // The system shows its permission prompt, then sends the answer through
                    // permissionIntent to the receiver registered above.
                    manager.requestPermission(printerDevice.device, permissionIntent);
                }
                break;
        }
    }
}
