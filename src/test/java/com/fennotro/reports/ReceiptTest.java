/*
 * Drives the receipt screens' print and share menus through Robolectric shadows. Recharge receipts
 * are reached through the app's own flow: recharge, history entry, details, then receipt. The
 * money transfer receipt is opened directly with its extras. For printing, the tests pair one
 * Bluetooth printer, walk the app's print dialogs, read every byte written to the printer socket
 * and decode it with ThermalPrinter into paper lines. For sharing, they capture the MediaStore
 * insert, the file bytes and the chooser intent.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.banking.dmt.DMTReceipt;
import com.fennotro.home.RechargeReceipt;
import com.fennotro.settings.Ui;

import devices.ThermalPrinter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import printer.PrinterDevice;

/**
 * G16 and G17: a receipt printed on a paired Bluetooth thermal printer (the ESC/POS bytes the
 * printer receives) and shared as a PDF (the platform's PDF writer stood in by the host's ShadowPdfDocument).
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {
    /**
     * The activity returned by sign-in, which the recharge fixture starts from. It is reassigned
     * before every test.
     */
    private Activity home;

    @Before
    public void signIn() throws Exception {
        home = Screens.signIn();
    }

    /** A recharge, opened from its history entry's details as the receipt. */
    private RechargeReceipt receiptOfARecharge(String number) throws Exception {
        // The fixture's reply is JSON text. Only its recharge_id is used, passed to the history so
        // that row 0 is expected to be this recharge.
        JSONObject reply = new JSONObject(Fixtures.recharge(home, "1", number, "10", ""));
        TransactionHistory history = (TransactionHistory) Screens.open(TransactionHistory.class,
                new Intent().putExtra("recharge_id", reply.getString("recharge_id")));
        // getView builds a fresh row view for position 0, and the click relies on that row's own
        // click listener, not on the list's item-click handling.
        history.historyList.getAdapter().getView(0, null, history.historyList).performClick();
        Activity details = Screens.follow(history, 1500);
        details.findViewById(R.id.receiptLayout).performClick();
        // Each follow takes the activity started by the one before it, so the chain history,
        // details, receipt must keep this order.
        return (RechargeReceipt) Screens.follow(details, 1500);
    }

    /** A paired printer, Bluetooth on and its permissions granted. */
    private static void pairPrinter() {
        // Both Bluetooth permissions are granted up front, so the app's permission checks pass
        // without asking.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // getRemoteDevice only needs a well-formed address. The app sees the device only through
        // the bonded set given below.
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Thermal 58");
        // Major class imaging, minor printer.
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, 0x0680)));
        // The bonded set holds exactly this one device, which is why printOnThePairedPrinter
        // expects it at position 0.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
    }

    /** Clicks the text view of the latest dialog that shows the text. */
    private static void clickInDialog(String text) throws Exception {
        // Always acts on the most recent dialog, so each call must come right after the click that
        // opened the expected dialog. An older dialog is never searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = Ui.withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in " + Fixtures.texts(dialog.getWindow().getDecorView()), view);
        view.performClick();
        // Gives the click's follow-up work, such as opening the next dialog, time to run before
        // the next step.
        Screens.settle(300);
    }

    /** Picks the printer in the list the app shows and returns what the printer prints, line by line. */
    private static String printOnThePairedPrinter(Supplier<PrinterDevice> chosen) throws Exception {
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView printers = list.getListView();
        // Row 0 must show the paired device's name. The cast assumes the adapter's row view is a
        // TextView.
        assertEquals("Thermal 58", ((TextView) printers.getAdapter().getView(0, null, printers)).getText().toString());
        // Chooses row 0, with position 0 and id 0, which starts the app's print task.
        printers.performItemClick(printers.getAdapter().getView(0, null, printers), 0, 0);
        // The print task connects on its own thread; the socket's far end is read until it is done.
        Fixtures.await(() -> chosen.get() != null && chosen.get().socket != null, 10_000);
        BluetoothSocket socket = chosen.get().socket;
        assertNotNull("the printer was not connected", socket);
        // The shadow socket exposes the app's writes as an input stream, so reading it to the end
        // collects the whole ESC/POS job.
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        try {
            // Reads in 512-byte chunks until end of stream. An IOException raised when the writer
            // ends is also treated as the end, and the bytes already received are kept.
            for (int n; (n = sink.read(buffer)) != -1; ) received.write(buffer, 0, n);
        } catch (IOException writerDone) {
            // The print task wrote everything and ended.
        }
        // ThermalPrinter interprets the bytes as the printer would and yields the paper as text
        // lines, with the cut as its own final line.
        List<String> paper = new ThermalPrinter().receive(received.toByteArray()).paper;
        // Fed and cut at the end.
        assertEquals("[cut]", paper.get(paper.size() - 1));
        // Joining with newlines lets callers check for substrings anywhere on the receipt, and the
        // joined text doubles as the assertion message.
        return String.join("\n", paper);
    }

    @Test
    public void aRechargeReceiptPrintsOnABluetoothThermalPrinter() throws Exception {
        String number = Fixtures.number();
        // The receipt is opened before pairing; pairing only has to be in place by the time the
        // print menu is used.
        RechargeReceipt receipt = receiptOfARecharge(number);
        pairPrinter();

        shadowOf(receipt).clickMenuItem(R.id.menu_print);
        clickInDialog("Thermal print");
        // Each receipt's dialog has its own spelling of this label, so the text passed here must
        // follow that screen. The transfer receipt uses a lowercase p.
        clickInDialog("Bluetooth Printer");
        // This receipt keeps its printer connection in printerHelper, while the transfer receipt
        // uses printer; the lambda reads the right field.
        String printed = printOnThePairedPrinter(() -> receipt.printerHelper);

        assertTrue(printed, printed.contains("Ravi Mobile Shop") && printed.contains("Txn. ID.: RC") && printed.contains("Operator: Airtel")
                && printed.contains("SUCCESS") && printed.contains(number) && printed.contains("10.00") && printed.contains("RECHARGE SUCCESS"));
    }

    @Test
    public void aMoneyTransferReceiptPrintsItsTotalWithTheCharge() throws Exception {
        // The extras DMT hands its receipt after a transfer.
        Intent extras = new Intent().putExtra("BeneficiaryName", "Anil Sharma").putExtra("AccountNumber", "123456789012")
                .putExtra("Bank", "STATE BANK OF INDIA").putExtra("IFSCode", "SBIN0000001").putExtra("Mode", "IMPS")
                .putExtra("Amount", "1000").putExtra("ReferenceNumber", "412300001111").putExtra("RequestID", "DMT100200")
                .putExtra("Message", "Transaction successful").putExtra("CCF", "10").putExtra("Status", "Success");
        DMTReceipt receipt = (DMTReceipt) Screens.open(DMTReceipt.class, extras);
        // The total is the Amount extra plus the CCF extra: 1000 + 10 = 1010.
        assertEquals("1010", receipt.totalAmount.getText().toString());
        pairPrinter();

        shadowOf(receipt).clickMenuItem(R.id.menu_print);
        clickInDialog("Thermal print");
        clickInDialog("Bluetooth printer");
        String printed = printOnThePairedPrinter(() -> receipt.printer);

        // The printout shows amounts with two decimals, so the 1000 transfer and the 1010 total
        // appear as 1000.00 and 1010.00.
        assertTrue(printed, printed.contains("Ravi Mobile Shop") && printed.contains("Txn. ID.: DMT100200") && printed.contains("Ac. Name: Anil Sharma")
                && printed.contains("IFSC: SBIN0000001") && printed.contains("1000.00") && printed.contains("1010.00"));
    }

    @Test
    public void aReceiptIsSharedAsAPdf() throws Exception {
        String number = Fixtures.number();
        RechargeReceipt receipt = receiptOfARecharge(number);
        // The shared Documents folder (MediaStore) keeps the file the app writes: its first insert is row 1.
        Uri saved = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 1);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The stream is registered before the share click, so the app's write to that row lands in
        // file for the checks below.
        shadowOf(receipt.getContentResolver()).registerOutputStream(saved, file);

        shadowOf(receipt).clickMenuItem(R.id.menu_share);
        // The first recorded insert must be the PDF's. Its display name must be the number, a
        // space, RC plus digits in brackets, then .pdf.
        ContentValues values = shadowOf(receipt.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).matches(number + " \\(RC\\d+\\)\\.pdf"));
        assertEquals("application/pdf", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        // The header is read as ASCII and must match what the shadowed PDF writer emits, including
        // a page count of 1, so a two-page receipt fails here.
        assertTrue(new String(file.toByteArray(), StandardCharsets.US_ASCII).startsWith("%PDF-1.4 pages 1"));

        // The share goes out wrapped in a chooser, so the send intent is taken from its
        // EXTRA_INTENT and must point at the same MediaStore row the file was written to.
        Intent chooser = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
