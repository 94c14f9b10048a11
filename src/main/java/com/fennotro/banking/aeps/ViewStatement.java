/*
 * Shows a mini statement that arrives in the starting intent and lets the user open, share or
 * print it. onCreate fills the header TextViews and adds one date row and one row per entry to
 * entriesLayout. These on-screen views feed both outputs: savePdf draws statementLayout into a
 * PDF, and buildPrintJob reads the header TextViews back alongside the statement list. The menu
 * sets pendingMode before the storage check so that savePdf knows what to do after writing.
 * printViaBluetooth stores pendingRequest so that onRequestPermissionsResult can replay the same
 * step after each grant; request codes 1 to 4 are Bluetooth and 1234 is storage.
 */
package com.fennotro.banking.aeps;

import com.fennotro.R;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.actionbar.RechargePopupReceiver;
import app.network.AppHelper;
import app.printing.PrintJob;
import app.printing.PrintTask;
import app.ui.listeners.DialogActionListener;
import app.ui.listeners.PrintFinishedCallback;
import app.ui.listeners.PrintRequest;
import app.ui.listeners.ReceiptSelectionListener;

import base.AlertBuilder;
import base.BaseActivity;
import base.PrinterTarget;

import compat.ColorCompat;

import device.rdservice.BankInfo;
import device.rdservice.StatementDay;
import device.rdservice.StatementEntry;

import files.FileOpener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import permissions.PermissionHelper;

import printer.PrinterDevice;
import printerscan.BluetoothPrinterFinder;

import ui.ViewHelper;

/**
 * Mini statement screen, opened by AEPSActivity with the "balance", "mini_statement" (a list of
 * StatementDay, each a date and its StatementEntry rows), "aadhaar_number", "mobile_number",
 * "instant_pay_bank" and "reference_no" extras. The statement can be saved or shared as a PDF, or
 * printed on a Bluetooth or USB thermal printer; the cash withdrawal button opens AEPSActivity again
 * with the same customer and bank filled in.
 */
public class ViewStatement extends BaseActivity {

    public static final int NO_ACTION = 0;
    /**
     * What savePdf does after writing the file: 1 opens it, 2 offers a share chooser, 3 hands it to
     * FileOpener; NO_ACTION only writes it.
     */
    public int pendingMode = NO_ACTION;
    /**
     * The Bluetooth printer picked in the printer list; the list's positive button clears it.
     */
    public PrinterDevice selectedPrinter;
    /**
     * The print step to run again once a missing Bluetooth permission is granted.
     */
    public PrintRequest pendingRequest;
    /**
     * Receives the USB permission answer and then prints the statement (RechargePopupReceiver type
     * 5).
     */
    public final RechargePopupReceiver pendingClickListener = new RechargePopupReceiver(this, 5);

    /**
     * statementLayout is what savePdf draws, so whatever it holds on screen ends up in the PDF;
     * entriesLayout receives the inflated date and entry rows.
     */
    public LinearLayout statementLayout, entriesLayout;
    /**
     * These views are read back by buildPrintJob and savePdf (referenceNumber also names the PDF),
     * so the printed and saved text is exactly what is displayed, including the masked Aadhaar
     * number.
     */
    public TextView bankName, aadhaarNumber, mobileNumber, balance, referenceNumber;
    public Button withdrawButton;
    /**
     * Starts empty, so the row loops in onCreate and buildPrintJob run zero times when the intent
     * has no mini_statement extra.
     */
    public ArrayList<StatementDay> statement = new ArrayList<>();
    /**
     * Null when the intent carries no instant_pay_bank; the bank name then shows empty and the
     * withdraw intent leaves the extra out.
     */
    public BankInfo bank;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_statement);
        getSupportActionBar().setTitle(R.string.mini_statement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        statementLayout = findViewById(R.id.statementLayout);
        entriesLayout = findViewById(R.id.entriesLayout);
        bankName = findViewById(R.id.statementBankName);
        aadhaarNumber = findViewById(R.id.statementAadhaarNumber);
        mobileNumber = findViewById(R.id.statementMobileNumber);
        balance = findViewById(R.id.statementBalance);
        referenceNumber = findViewById(R.id.statementReferenceNumber);
        withdrawButton = findViewById(R.id.withdrawButton);

        Intent intent = getIntent();
        // The cast is unchecked; the element types are only checked when the loops below cast each
        // item.
        if (intent.hasExtra("mini_statement")) {
            statement = (ArrayList<StatementDay>) intent.getSerializableExtra("mini_statement");
        }
        // getSerializableExtra returns null for a missing extra, which the bank null checks below
        // rely on.
        bank = (BankInfo) intent.getSerializableExtra("instant_pay_bank");
        String aadhaar = intent.getStringExtra("aadhaar_number");
        bankName.setText(bank != null ? bank.text : "");
        // Only the masked form is displayed, and it is what print and PDF pick up; the raw aadhaar
        // stays in the local and goes unmasked to the next screen through the withdraw button.
        aadhaarNumber.setText(maskAadhaar(aadhaar));
        mobileNumber.setText(intent.getStringExtra("mobile_number"));
        balance.setText(intent.getStringExtra("balance"));
        referenceNumber.setText(intent.getStringExtra("reference_no"));

        LayoutInflater inflater = LayoutInflater.from(this);
        // Each day adds one date header followed by its entries, in list order; for example, two
        // days with three and one entries add 4 + 2 = 6 views.
        for (StatementDay day : statement) {
            // Inflating against the parent with attachToRoot false gives the view the parent's
            // layout params, and addView then attaches it exactly once.
            TextView dateView = (TextView) inflater.inflate(R.layout.statement_date_item, entriesLayout, false);
            dateView.setText(day.key);
            entriesLayout.addView(dateView);
            for (Object item : day.values) {
                // day.values holds plain Objects, so each one is cast; an item of any other type
                // throws ClassCastException here.
                StatementEntry entry = (StatementEntry) item;
                View row = inflater.inflate(R.layout.statement_entry_item, entriesLayout, false);
                ((TextView) row.findViewById(R.id.entryNarration)).setText(entry.message);
                ((TextView) row.findViewById(R.id.entryType)).setText(entry.code);
                TextView amountView = row.findViewById(R.id.entryAmount);
                amountView.setText(entry.detail);
                // Credits are shown green and debits red.
                amountView.setTextColor(isCredit(entry.code) ? ContextCompat.getColor(this, R.color.green)
                        : ContextCompat.getColor(this, android.R.color.holo_red_dark));
                entriesLayout.addView(row);
            }
        }

        // The lambda captures aadhaar and intent from onCreate, so the next screen gets the
        // unmasked number and the original mobile extra rather than the displayed text.
        withdrawButton.setOnClickListener(v -> {
            Intent next = new Intent(this, AEPSActivity.class);
            next.putExtra("AEPSService", Integer.valueOf(3));
            next.putExtra("aadhaar_number", aadhaar);
            next.putExtra("mobile_number", intent.getStringExtra("mobile_number"));
            if (bank != null) {
                next.putExtra("instant_pay_bank", bank);
            }
            startActivity(next);
            // finish takes this statement screen off the back stack, so going back from the next
            // screen does not return here.
            finish();
        });
        ViewHelper.applyStyle(withdrawButton);
    }

    /**
     * Only the last four digits are shown, e.g. 123412341234 gives XXXXXXXX1234.
     */
    public static String maskAadhaar(String aadhaar) {
        // Null, empty and four-or-fewer-character values come back unchanged; for example, 1234
        // stays 1234.
        if (aadhaar == null || aadhaar.length() <= 4) {
            return aadhaar;
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < aadhaar.length() - 4; i++) {
            masked.append('X');
        }
        return masked.append(aadhaar.substring(aadhaar.length() - 4)).toString();
    }

    /**
     * Bank statements mark credits as "C", "CR" or "Credit".
     */
    public static boolean isCredit(String type) {
        // Trimming and upper-casing first means " cr" and "credit" count too; any type whose first
        // non-blank letter is C or c counts as a credit, while null and "DR" do not.
        return type != null && type.trim().toUpperCase().startsWith("C");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The download, share and print items of this menu are handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_recharge_receipt, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_download) {
            // pendingMode must be set before the storage check, because on older Android the save
            // may run later from onRequestPermissionsResult and reads the mode only then.
            pendingMode = 1;
            checkStoragePermissionAndSave();
        } else if (item.getItemId() == R.id.menu_share) {
            // Share works the same way with mode 2; if the user taps again before granting, the
            // last mode set is the one used.
            pendingMode = 2;
            checkStoragePermissionAndSave();
        } else if (item.getItemId() == R.id.menu_print) {
            AlertBuilder builder = new AlertBuilder(this);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.printer_options_popup_screen, null);
            TextView txtSaveAsPDF = dialogView.findViewById(R.id.txtSaveAsPDF);
            TextView txtGenerateThermalPrint = dialogView.findViewById(R.id.txtGenerateThermalPrint);
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            // The transparent window background lets the popup layout's own shape show instead of
            // the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();
            // 0 saves the PDF, 1 asks for the printer type (Bluetooth or USB).
            txtSaveAsPDF.setOnClickListener(new DialogActionListener(this, alertDialog, 0));
            txtGenerateThermalPrint.setOnClickListener(new DialogActionListener(this, alertDialog, 1));
            ViewHelper.applyStyle(txtSaveAsPDF, txtGenerateThermalPrint);
        }
        // The super call runs for every item, after whichever branch above matched.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, leaving the screen the same way the back key does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Bluetooth printing: mode 0 lists the paired printers to pick from (the pick comes back as mode
     * 1), mode 1 prints on selectedPrinter. The Bluetooth permissions of the running Android
     * version are asked for first, one at a time; the step runs again when granted.
     */
    public void printViaBluetooth(PrintRequest request) {
        // Stored before any check, so that a grant replays this very step with the same mode.
        pendingRequest = request;
        // Below API 31 the legacy BLUETOOTH and BLUETOOTH_ADMIN are checked, and from 31
        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN. Each branch asks for one permission and returns.
        // The grant comes back with codes 1 to 4 and calls this method again to reach the next
        // check, so a device missing both permissions of its version sees two prompts in turn.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 31 && ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, 1);
        } else if (sdkVersion < 31 && ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 2);
        } else if (sdkVersion >= 31 && ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 3);
        } else if (sdkVersion >= 31 && ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 4);
        } else if (request.mode == 0) {
            PrinterDevice[] printers = new BluetoothPrinterFinder(21).getPrinters();
            // A null or empty result ends the step with a toast; no list is shown and
            // pendingRequest stays set.
            if (printers == null || printers.length == 0) {
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.no_bluetooth_printer_found));
                return;
            }
            // The names keep the order of the printers array, and the same array goes to the
            // selection listener, so a tapped index points at the matching printer.
            String[] printerNames = new String[printers.length];
            for (int i = 0; i < printers.length; i++) {
                printerNames[i] = printers[i].device.getName();
            }
            AlertBuilder builder = new AlertBuilder(this);
            builder.setTitle(R.string.select_bluetooth_printer);
            builder.setItems(printerNames, new ReceiptSelectionListener(this, printers, 0));
            Dialog dialog = builder.create();
            // A tap outside does not close the list; a pick or the back key does.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            // The job is built on this thread from the displayed texts before PrintTask gets it;
            // selectedPrinter is the one stored by the list pick.
            new PrintTask(this, new PrintFinishedCallback(this, 0), 0).execute(new PrintJob[]{buildPrintJob(selectedPrinter)});
        }
    }

    /**
     * The statement as thermal printer text for a 203-dpi printer with 32 characters a line.
     */
    public PrintJob buildPrintJob(PrinterTarget printer) {
        PrintJob printJob = new PrintJob(printer, 203, 48f, 32);
        StringBuilder text = new StringBuilder();
        // The heading uses the app name and the session's head office and address; the customer
        // fields are read back from the screen, so the Aadhaar number is printed masked.
        text.append("[C]<b><font size='big'>").append(getResources().getString(R.string.app_name).toUpperCase()).append("</font></b>\n")
                .append("[C]<b>").append(AppHelper.session.headOffice).append("</b>\n")
                .append("[C]").append(AppHelper.session.address).append("\n")
                .append("[C]<b>--------------------------------</b>\n")
                .append("[C]<b>").append(getResources().getString(R.string.mini_statement)).append("</b>\n")
                .append("[C]<b>--------------------------------</b>\n")
                .append("[L]Bank: ").append(bankName.getText().toString().trim()).append("\n")
                .append("[L]Aadhaar: ").append(aadhaarNumber.getText().toString().trim()).append("\n")
                .append("[L]Mobile: ").append(mobileNumber.getText().toString().trim()).append("\n")
                .append("[L]Ref. No.: ").append(referenceNumber.getText().toString().trim()).append("\n")
                .append("[C]<b>--------------------------------</b>\n");
        // Same order as on screen: a bold date line, then for each entry its narration on one line
        // and its type and amount on the next, with the amount placed after [R].
        for (StatementDay day : statement) {
            text.append("[L]<b>").append(day.key).append("</b>\n");
            for (Object item : day.values) {
                StatementEntry entry = (StatementEntry) item;
                text.append("[L]").append(entry.message).append("\n")
                        .append("[L]").append(entry.code).append("[R]").append(entry.detail).append("\n");
            }
        }
        text.append("[C]<b>--------------------------------</b>\n")
                .append("[L]<b>Balance</b>[R]<b>").append(balance.getText().toString().trim()).append("</b>\n")
                .append("[C]<b>--------------------------------</b>\n")
                .append("[C]<b>Thanks for transacting at</b>\n")
                .append("[C]<b>").append(getResources().getString(R.string.app_name)).append("!</b>");
        // The text is handed to the job here, so the returned PrintJob already carries the whole
        // statement.
        printJob.print(text.toString());
        return printJob;
    }

    /**
     * From Android Q the PDF goes through MediaStore, which needs no permission; before that the
     * storage permission is asked for (request 1234) and the PDF is saved once granted.
     */
    public void checkStoragePermissionAndSave() {
        // The Q check comes first, so from Android 10 onward the storage permission is never
        // checked or requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ColorCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            savePdf();
        } else {
            // Write and read are requested together, but onRequestPermissionsResult looks only at
            // the first result, which is write.
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
        }
    }

    /**
     * Draws the statement layout on a one-page PDF of screen width, named after the reference
     * number, in Documents/&lt;app name&gt;, then acts on pendingMode.
     */
    public void savePdf() {
        try {
            // The bitmap takes the layout's laid-out size, so this must run after layout; a zero
            // width or height makes createBitmap throw, which ends in the catch below.
            Bitmap bitmap = Bitmap.createBitmap(statementLayout.getWidth(), statementLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // ARGB_8888 starts transparent, so the white fill gives the PDF a white background
            // wherever the layout draws nothing.
            canvas.drawColor(Color.WHITE);
            statementLayout.draw(canvas);
            int pageWidth = getResources().getDisplayMetrics().widthPixels;
            // The page keeps the layout's aspect ratio at screen width; for example, a 1000 by
            // 2500 layout on a 1080-pixel-wide screen gives a 1080 by 2700 page.
            int pageHeight = (int) (pageWidth * ((double) statementLayout.getHeight() / statementLayout.getWidth()));

            PdfDocument document = new PdfDocument();
            // One page, numbered 1, holds the whole statement however long it is; the bitmap is
            // scaled to the page size before it is drawn.
            PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create());
            page.getCanvas().drawBitmap(Bitmap.createScaledBitmap(bitmap, pageWidth, pageHeight, true), 0, 0, new Paint());
            document.finishPage(page);

            // The reference number is the only part of the name that varies, so saving the same
            // statement again uses the same name; a blank reference gives just "Mini Statement ".
            String fileName = "Mini Statement " + referenceNumber.getText().toString().trim();
            String folder = Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name);
            Uri pdfUri;
            OutputStream outputStream;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".pdf");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder + "/");
                // MediaStore creates the entry under Documents/<app name>; a null Uri makes
                // requireNonNull throw, and the outer catch handles it.
                pdfUri = resolver.insert(MediaStore.Files.getContentUri("external"), values);
                outputStream = resolver.openOutputStream(Objects.requireNonNull(pdfUri));
            } else {
                // Older versions write a real file under external storage, creating the folder
                // first; FileProvider then turns it into a content Uri that can be granted to
                // other apps, which requires the <package>.fileprovider authority to be declared.
                File dir = new File(Environment.getExternalStorageDirectory(), folder);
                dir.mkdirs();
                File file = new File(dir, fileName + ".pdf");
                outputStream = new FileOutputStream(file);
                pdfUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            }
            // The file is fully written before any intent starts, so the viewer or share target
            // always gets a finished PDF.
            document.writeTo(outputStream);
            outputStream.close();
            document.close();

            if (pendingMode == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(pdfUri, "application/pdf");
                // The read grant lets the viewer open the content Uri without holding any storage
                // permission itself.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppHelper.showStatusToast(this, 1, getResources().getString(R.string.no_application_found));
                }
            } else if (pendingMode == 2) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("application/pdf");
                intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share using"));
            } else if (pendingMode == 3) {
                FileOpener.openFile(this, pdfUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result counts; a dismissed request gives an empty array and counts as
        // denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 1234) {
            if (granted) {
                savePdf();
            } else {
                AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permission_denied));
            }
        } else if (requestCode >= 1 && requestCode <= 4 && granted && pendingRequest != null) {
            printViaBluetooth(pendingRequest);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, hence the catch.
            unregisterReceiver(pendingClickListener);
        } catch (IllegalArgumentException e) {
            // not registered: no USB print was asked for
        }
        super.onDestroy();
    }
}
