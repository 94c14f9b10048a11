/*
 * One BroadcastReceiver class serves many unrelated receivers: the int type fixed at construction
 * decides how onReceive treats the untyped target, which each branch casts to the class it
 * expects. Branches cover device connection state, broadcast tracking, connectivity re-checks,
 * custom tab activities, USB printer permission results for three receipt screens, status popups
 * on the application's current activity, and airplane or connectivity changes forwarded to an
 * image dispatcher's handler. Pairing a type with a target of another class ends in a
 * ClassCastException when a broadcast arrives.
 */
package app.actionbar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CustomTabActivity;
import com.facebook.CustomTabMainActivity;
import com.fennotro.banking.aeps.ViewStatement;
import com.fennotro.banking.dmt.DMTReceipt;
import com.fennotro.data.Application;
import com.fennotro.home.RechargeReceipt;

import app.broadcast.BroadcastTracker;
import compat.ColorCompat;
import app.images.ImageDispatcher;
import app.images.ImageUtils;
import app.network.AppHelper;
import app.network.DismissOnClickListener;
import app.printing.PrintJob;
import app.printing.PrintTask;
import ui.ViewHelper;
import app.ui.listeners.PrintFinishedCallback;
import app.usb.UsbPrinterDevice;
import checks.DateFormatter;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import androidx.appcompat.app.AlertDialog;

import base.AlertBuilder;

public final class RechargePopupReceiver extends BroadcastReceiver {
    /**
     * Selects the onReceive branch and never changes after construction.
     */
    public final int type;

    /**
     * The object the branch acts on; each branch casts it without checking, so its class must
     * match the type.
     */
    public final Object target;

    /**
     * DeviceConnection.registerReceiver uses this constructor with itself and type 0; other
     * callers pick the pairing they need.
     */
    public RechargePopupReceiver(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Handles the USB permission result for ViewStatement. It acts only on the permission action,
     * and printing starts only when the permission extra is true and both the USB manager and the
     * device are present.
     */
    private void requestUsbAccess(Context context, Intent intent) {
        if ("com.android.example.USB_PERMISSION".equals(intent.getAction())) {
            // Synchronizing on this receiver keeps two permission results for it from building
            // print jobs at the same time.
            synchronized (this) {
                UsbManager usbManager = (UsbManager) ((ViewStatement) this.target).getSystemService("usb");
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                if (intent.getBooleanExtra("permission", false) && usbManager != null && usbDevice != null) {
                    // The PrintTask gets a PrintFinishedCallback built with this receiver and tag
                    // 1, and runs one job that the screen builds for the granted printer.
                    PrintTask printTask = new PrintTask(context, new PrintFinishedCallback(this, 1), 1);
                    UsbPrinterDevice printer = new UsbPrinterDevice(usbManager, usbDevice);
                    printTask.execute(new PrintJob[]{((ViewStatement) this.target).buildPrintJob(printer)});
                }
            }
        }
    }

    /**
     * Same flow as requestUsbAccess, but for DMTReceipt, with callback tag 3 and the receipt's
     * buildPrintable job.
     */
    private void requestDmtUsbAccess(Context context, Intent intent) {
        if ("com.android.example.USB_PERMISSION".equals(intent.getAction())) {
            synchronized (this) {
                UsbManager usbManager = (UsbManager) ((DMTReceipt) this.target).getSystemService("usb");
                UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
                if (intent.getBooleanExtra("permission", false) && usbManager != null && usbDevice != null) {
                    PrintTask printTask = new PrintTask(context, new PrintFinishedCallback(this, 3), 1);
                    UsbPrinterDevice printer = new UsbPrinterDevice(usbManager, usbDevice);
                    printTask.execute(new PrintJob[]{((DMTReceipt) this.target).buildPrintable(printer)});
                }
            }
        }
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Branches by type: 0 device connection, 1 broadcast tracker, 2 connectivity re-check,
        // 3 and 4 custom tab activities, 5, 6 and 8 USB print permission, 7 status popup. Every
        // other value, including 9 from the ImageDispatcher constructor, handles airplane and
        // connectivity changes.
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                DeviceConnection deviceConnection = (DeviceConnection) obj;
                // The connection decides what a state broadcast means for it; registerReceiver in
                // DeviceConnection creates this pairing.
                deviceConnection.onStateChanged();
                return;

            case 1:
                DateFormatter.checkNotNull(context, "context");
                DateFormatter.checkNotNull(intent, "intent");
                ((BroadcastTracker) obj).onBroadcast(intent);
                return;

            case 2:
                // Glide's connectivity monitor is private to the library (it registers its own
                // receiver); here the target is the monitor's connectivity re-check task.
                Runnable task = (Runnable) obj;
                // getClass() only forces a null check on the task.
                task.getClass();
                // The work runs on AsyncTask.SERIAL_EXECUTOR (Glide's connectivity executor), not
                // on the thread that delivered the broadcast.
                android.os.AsyncTask.SERIAL_EXECUTOR.execute(task);
                return;

            case 3:
                DateFormatter.checkNotNull(context, "context");
                DateFormatter.checkNotNull(intent, "intent");
                ((CustomTabActivity) obj).finish();
                return;

            case 4:
                DateFormatter.checkNotNull(context, "context");
                DateFormatter.checkNotNull(intent, "intent");
                CustomTabMainActivity customTabMainActivity = (CustomTabMainActivity) obj;
                // Builds an intent back to CustomTabMainActivity that carries the refresh action
                // and the URL copied from the broadcast, then starts it from that same activity.
                Intent intent2 = new Intent(customTabMainActivity, (Class<?>) CustomTabMainActivity.class);
                intent2.setAction(CustomTabMainActivity.REFRESH_ACTION);
                intent2.putExtra(CustomTabMainActivity.EXTRA_URL,
                        intent.getStringExtra(CustomTabMainActivity.EXTRA_URL));
                intent2.addFlags(603979776);
                customTabMainActivity.startActivity(intent2);
                return;

            case 5:
                requestUsbAccess(context, intent);
                return;

            case 6:
                requestDmtUsbAccess(context, intent);
                return;

            case 7:
                Application application;
                String stringExtra = intent.getStringExtra("title");
                String stringExtra2 = intent.getStringExtra("message");
                int intExtra = intent.getIntExtra("id", 0);
                // The payment layout is used only when the title is PAYMENT ADDED and the payee
                // name, UPI id and amount extras are all present. A PAYMENT ADDED broadcast
                // without them falls through to the generic popup, where it still gets the success
                // color.
                if (stringExtra.equals("PAYMENT ADDED") && intent.hasExtra("payee_name")
                        && intent.hasExtra("upi_id") && intent.hasExtra("amount")) {
                    String stringExtra3 = intent.getStringExtra("payee_name");
                    String stringExtra4 = intent.getStringExtra("upi_id");
                    String stringExtra5 = intent.getStringExtra("amount");
                    application = (Application) obj;
                    // The dialog is built on the application's current activity, while its views
                    // are inflated from the application context.
                    Activity activity = application.currentActivity;
                    try {
                        AlertBuilder alertBuilder = new AlertBuilder(activity);
                        View inflate = LayoutInflater.from(application)
                                .inflate(2131558580, (ViewGroup) null);
                        TextView textView = (TextView) inflate.findViewById(2131362965);
                        TextView textView2 = (TextView) inflate.findViewById(2131362994);
                        TextView textView3 = (TextView) inflate.findViewById(2131363058);
                        TextView textView4 = (TextView) inflate.findViewById(2131362880);
                        ImageView imageView = (ImageView) inflate.findViewById(2131362360);
                        Button button = (Button) inflate.findViewById(2131361969);
                        ((RoundRectView) inflate.findViewById(2131361901)).setVisibility(View.GONE);
                        textView.setText(2132017780);
                        imageView.setImageResource(2131230998);
                        imageView.setColorFilter(ColorCompat.getColor(application,
                                2131099796));
                        textView2.setText(stringExtra3);
                        textView3.setText(stringExtra4);
                        textView4.setText(stringExtra5);
                        alertBuilder.setView(inflate);
                        // Back presses and outside touches cannot close this dialog; the button's
                        // listener is attached only after it is shown.
                        alertBuilder.setCancelable(false);
                        AlertDialog alertDialog = alertBuilder.create();
                        alertDialog.show();
                        // The ringtone URI comes from AppHelper for the PAYMENT ADDED status and
                        // plays once the dialog is visible.
                        RingtoneManager.getRingtone(application.getApplicationContext(),
                                AppHelper.getRechargeStatusUri(application, "PAYMENT ADDED")).play();
                        button.setOnClickListener(new DismissOnClickListener(alertDialog, activity, 1));
                        ViewHelper.applyStyle(button);
                        return;
                    } catch (Exception e7) {
                        // Any exception while building or showing the popup is printed and
                        // dropped, so onReceive still returns normally.
                        e7.printStackTrace();
                        return;
                    }
                } else {
                    application = (Application) obj;
                    Activity activity2 = application.currentActivity;
                    try {
                        // CASHBACK goes to AppHelper's scratch card dialog with the title, message
                        // and id, and skips the generic popup.
                        if (stringExtra.equals("CASHBACK")) {
                            AppHelper.showScratchCardDialog(application, activity2, stringExtra, stringExtra2, intExtra);
                            return;
                        }
                        AlertBuilder builder = new AlertBuilder(activity2);
                        builder.setCancelable(false);
                        View inflate2 = LayoutInflater.from(application).inflate(2131558774,
                                (ViewGroup) null);
                        TextView textView5 = (TextView) inflate2.findViewById(2131363044);
                        ImageView imageView2 = (ImageView) inflate2.findViewById(2131362356);
                        TextView textView6 = (TextView) inflate2.findViewById(2131362965);
                        Button button2 = (Button) inflate2.findViewById(2131361969);
                        textView5.setText(stringExtra);
                        // The message is rendered through AppHelper.fromHtml, while the title is
                        // set as plain text.
                        textView6.setText(AppHelper.fromHtml(stringExtra2));
                        // RECHARGE SUCCESS and PAYMENT ADDED get the success color and the first
                        // icon; any other title gets holo_red_dark and the second icon.
                        if (stringExtra.equals("RECHARGE SUCCESS")
                                || stringExtra.equals("PAYMENT ADDED")) {
                            textView5.setTextColor(application.getResources()
                                    .getColor(2131099796));
                            imageView2.setImageResource(2131230998);
                            imageView2.setColorFilter(application.getResources()
                                    .getColor(2131099796));
                        } else {
                            textView5.setTextColor(application.getResources()
                                    .getColor(android.R.color.holo_red_dark));
                            imageView2.setImageResource(2131231014);
                            imageView2.setColorFilter(application.getResources()
                                    .getColor(android.R.color.holo_red_dark));
                        }
                        builder.setView(inflate2);
                        AlertDialog dialog = builder.create();
                        // A ColorDrawable of 0 is fully transparent, so only the inflated layout
                        // shows around the content.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.show();
                        // The sound depends on the title itself, looked up through
                        // AppHelper.getRechargeStatusUri.
                        RingtoneManager.getRingtone(application.getApplicationContext(),
                                AppHelper.getRechargeStatusUri(application, stringExtra)).play();
                        button2.setOnClickListener(new DismissOnClickListener(dialog, activity2, 0));
                        // Only a recharge success asks for a review, and only after the dialog is
                        // already showing.
                        if (stringExtra.equals("RECHARGE SUCCESS")) {
                            AppHelper.requestReview(activity2, application.getApplicationContext(),
                                    Boolean.FALSE);
                        }
                        ViewHelper.applyStyle(button2);
                        return;
                    } catch (Exception e8) {
                        e8.printStackTrace();
                        return;
                    }
                }

            case 8:
                // Same USB permission flow as requestUsbAccess, written inline for RechargeReceipt
                // with callback tag 5 and the receipt document as the single job.
                if ("com.android.example.USB_PERMISSION".equals(intent.getAction())) {
                    synchronized (this) {
                        UsbManager usbManager2 = (UsbManager) (
                                (RechargeReceipt) obj).getSystemService("usb");
                        UsbDevice usbDevice2 = (UsbDevice) intent.getParcelableExtra("device");
                        if (intent.getBooleanExtra("permission", false)
                                && usbManager2 != null && usbDevice2 != null) {
                            PrintTask printTask = new PrintTask(context,
                                    new PrintFinishedCallback(this, 5), 1);
                            UsbPrinterDevice printer = new UsbPrinterDevice(
                                    usbManager2, usbDevice2);
                            PrintJob[] printJobs = {((RechargeReceipt) obj)
                                    .buildReceiptDocument(printer)};
                            printTask.execute(printJobs);
                        }
                    }
                    return;
                }
                return;
            default:
                // Every type outside 0 to 8 lands here, and a null intent is ignored.
                if (intent != null) {
                    String action = intent.getAction();
                    if ("android.intent.action.AIRPLANE_MODE".equals(action)) {
                        // An airplane broadcast without a state extra is ignored. Otherwise
                        // message 10 carries arg1 1 for true and 0 for false.
                        if (intent.hasExtra("state")) {
                            ImageDispatcher dispatcher = (ImageDispatcher) obj;
                            boolean booleanExtra = intent.getBooleanExtra("state", false);
                            Handler handler = dispatcher.handler;
                            handler.sendMessage(handler.obtainMessage(10, booleanExtra ? 1 : 0, 0));
                            return;
                        }
                        return;
                    }
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
                        StringBuilder keyBuilder = ImageUtils.keyBuilder;
                        // The active network info, which is null when no network is active, is
                        // posted as the object of message 9 on the dispatcher's handler.
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
                                .getSystemService("connectivity")).getActiveNetworkInfo();
                        ImageDispatcher dispatcher2 = (ImageDispatcher) obj;
                        Handler handler2 = dispatcher2.handler;
                        handler2.sendMessage(handler2.obtainMessage(9, activeNetworkInfo));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Used by the image dispatcher. Type 9 has no case of its own, so this receiver always takes
     * the default branch.
     */
    public RechargePopupReceiver(ImageDispatcher dispatcher) {
        this.type = 9;
        this.target = dispatcher;
    }
}
