/*
 * Shows one recharge transaction, received in the launching Intent, as a receipt screen whose
 * options menu can save it as a PDF, share that PDF or send the receipt to a Bluetooth printer.
 * Download and share set pendingAction and go through checkStoragePermission, which calls
 * generatePdf either at once or from onRequestPermissionsResult under request code 1234.
 * generatePdf draws receiptLayout into a one-page PDF and then acts on pendingAction. Printing
 * goes through connectPrinter, which asks for one Bluetooth permission at a time and is called
 * again from onRequestPermissionsResult with the stored callback. buildReceiptDocument turns the
 * same transaction into formatted text for a printer job.
 */
package com.fennotro.home;

import com.fennotro.R;
import ui.ViewHelper;

import printer.PrinterDevice;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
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
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;
import base.PrinterTarget;
import app.actionbar.RechargePopupReceiver;

import printerscan.BluetoothPrinterFinder;

import app.ui.listeners.ReceiptSelectionListener;
import app.ui.listeners.PrintFinishedCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.Transaction2;

import ui.PrinterCallback;
import app.home.ui.ReceiptClickListener;
import app.home.ui.RechargeReceiptListener;

import app.printing.PrintTask;
import app.printing.PrintJob;

import permissions.PermissionHelper;

import compat.ColorCompat;

public class RechargeReceipt extends BaseActivity {

    /**
     * Root view of the receipt; generatePdf draws it as it currently stands, and its current width
     * and height set the PDF page ratio.
     */
    public LinearLayout receiptLayout;
    public TextView amountText, titleText, numberText, transactionIdText, dateText, statusText, serviceText, operatorText, remarkText;
    public ImageView logoImage;
    /**
     * Read from the "Transaction" extra in onCreate; buildReceiptDocument reads it with no null
     * check, so printing needs that extra to have been present.
     */
    public Transaction2 transaction;

    public static final int MODE_NONE = 0;

    /**
     * Chooses what generatePdf does after writing the file: 1 opens it, 2 shares it, 3 hands it to
     * FileOpener, and MODE_NONE or any other value only saves it.
     */
    public int pendingAction = MODE_NONE;

    /**
     * Holds the layout snapshot, which generatePdf then replaces with a copy scaled to the page
     * size.
     */
    public Bitmap receiptBitmap;

    /**
     * Kept so that onRequestPermissionsResult can call connectPrinter again with the same callback
     * once a Bluetooth permission is granted.
     */
    public PrinterCallback pendingPrinterCallback;
    /**
     * connectPrinter's print branch builds the job from this field.
     */
    public PrinterDevice printerHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_receipt);
        getSupportActionBar().setTitle(R.string.title_Receipt);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountText = findViewById(R.id.amountText);
        titleText = findViewById(R.id.title);
        logoImage = findViewById(R.id.imgLogo);
        numberText = findViewById(R.id.number);
        transactionIdText = findViewById(R.id.transactionId);
        dateText = findViewById(R.id.date);
        statusText = findViewById(R.id.status);
        serviceText = findViewById(R.id.service);
        operatorText = findViewById(R.id.operator);
        remarkText = findViewById(R.id.remark);
        receiptLayout = findViewById(R.id.receiptLayout);

        Intent intent = getIntent();
        // Without the extra, the views keep their layout text and transaction stays null.
        if (intent.hasExtra("Transaction")) {
            transaction = (Transaction2) intent.getSerializableExtra("Transaction");
            titleText.setText(transaction.date);
            // The logo address is ApiUrls.imageUrl with transaction.icon appended.
            AppHelper.loadImage(this, logoImage, ApiUrls.imageUrl + transaction.icon);
            numberText.setText(transaction.operatorName);
            transactionIdText.setText(transaction.number);
            dateText.setText(transaction.service);
            serviceText.setText(transaction.txnId);
            operatorText.setText(transaction.operatorReference);
            remarkText.setText(transaction.apiMessage);
            amountText.setText(transaction.amount);

            // The first code from 1 to 5 that TextFieldUtils.isCode matches picks the colour and
            // label; if none matches, statusText keeps its layout default.
            if (TextFieldUtils.isCode(1, transaction.status)) {
                statusText.setTextColor(getResources().getColor(R.color.green));
                statusText.setText(R.string.Success);
            } else if (TextFieldUtils.isCode(2, transaction.status)) {
                statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));;
                statusText.setText(R.string.fail);
            } else if (TextFieldUtils.isCode(3, transaction.status)) {
                statusText.setTextColor(getResources().getColor(R.color.orange));
                statusText.setText(R.string.Pending);
            } else if (TextFieldUtils.isCode(4, transaction.status)) {
                statusText.setTextColor(getResources().getColor(R.color.blue));
                statusText.setText(R.string.Refund);
            } else if (TextFieldUtils.isCode(5, transaction.status)) {
                statusText.setTextColor(getResources().getColor(R.color.colorBlack));
                statusText.setText(R.string.Request);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recharge_receipt, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public final RechargePopupReceiver menuListener = new RechargePopupReceiver(this, 8);

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_download) {
            // Download and share take the same path, and only pendingAction tells generatePdf
            // which follow-up to run.
            pendingAction = 1;
            checkStoragePermission();
        } else if (item.getItemId() == R.id.menu_share) {
            pendingAction = 2;
            checkStoragePermission();
        } else if (item.getItemId() == R.id.menu_print) {
            // The dialog offers two buttons whose ReceiptClickListener instances differ only by
            // the ids 0 and 1.
            AlertBuilder printMenu = new AlertBuilder(this);

            View printerMenuView = LayoutInflater.from(this).inflate(R.layout.layout_printer_menu, null);
            TextView btnPrint = printerMenuView.findViewById(R.id.btnPrint);
            TextView btnGeneratePdf = printerMenuView.findViewById(R.id.btnGeneratePdf);

            printMenu.setView(printerMenuView);
            printMenu.setTitle(R.string.print);

            AlertDialog dialog = printMenu.create();
            // Clears the window background so only the inflated layout draws the dialog's shape.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();

            btnPrint.setOnClickListener(new ReceiptClickListener(this, dialog, 0));
            btnGeneratePdf.setOnClickListener(new ReceiptClickListener(this, dialog, 1));

            ViewHelper.applyStyle(btnPrint, btnGeneratePdf);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void connectPrinter(PrinterCallback callback) {
        // Stored before any permission check so that a re-entry from onRequestPermissionsResult
        // still has the callback after an early return.
        pendingPrinterCallback = callback;

        // Below Android S the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions are checked; from S
        // on, BLUETOOTH_CONNECT and BLUETOOTH_SCAN are checked. Each missing permission is
        // requested alone, with codes 1 to 4, followed by a return, so the chain moves forward one
        // grant at a time and stops if one is denied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH}, 1);
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S &&
                ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 2);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 3);
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_SCAN}, 4);
            return;
        }

        // All Bluetooth permissions granted: either pick a printer or print the receipt
        RechargeReceiptListener listener = (RechargeReceiptListener) pendingPrinterCallback;
        // The cast needs the callback to be a RechargeReceiptListener; its id chooses between
        // picking a printer (0) and printing (anything else).
        RechargeReceipt activity = listener.activity;
        switch (listener.id) {
            case 0: {
                // If getPrinters returns null, no dialog appears and nothing else happens.
                PrinterDevice[] printers = new BluetoothPrinterFinder(21).getPrinters();
                if (printers != null) {
                    String[] names = new String[printers.length];
                    for (int i = 0; i < printers.length; i++) {
                        names[i] = printers[i].device.getName();
                    }
                    AlertBuilder builder = new AlertBuilder(activity);
                    builder.setTitle("Select Bluetooth Printer");
                    builder.setItems(names, new ReceiptSelectionListener(activity, printers, 2));
                    Dialog dialog = builder.create();
                    // Touching outside the list does not dismiss it; the chosen entry goes to
                    // ReceiptSelectionListener with the printers array.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
                break;
            }
            default:
                // The job is built on the calling thread from printerHelper, and PrintTask then
                // runs it with a PrintFinishedCallback.
                new PrintTask(activity, new PrintFinishedCallback(activity, 4), 0)
                        .execute(new PrintJob[]{activity.buildReceiptDocument(activity.printerHelper)});
                break;
        }
    }

    public final void generatePdf() {

        View v = receiptLayout;

        // Needs receiptLayout to be laid out already, because createBitmap rejects a width or
        // height of zero and this call is outside the try.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(b);

        v.draw(c);

        receiptBitmap = b;

        try {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int pdfWidth = displayMetrics.widthPixels;
            // Keeps the layout's aspect ratio at screen width; for example, a 720×1200 layout on a
            // 1080-pixel-wide screen gives a 1080×1800 page.
            int pdfHeight = (int) (pdfWidth * ((double) receiptLayout.getHeight() / receiptLayout.getWidth()));

            PdfDocument doc = new PdfDocument();

            PdfDocument.PageInfo pgInfo = new PdfDocument.PageInfo.Builder(pdfWidth, pdfHeight, 1).create();

            PdfDocument.Page page = doc.startPage(pgInfo);

            Canvas canvas = page.getCanvas();

            Paint paint = new Paint();
            canvas.drawPaint(paint);

            // Scaling to exactly pdfWidth×pdfHeight makes the bitmap fill the page when it is
            // drawn at 0,0.
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, pdfWidth, pdfHeight, true);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(receiptBitmap, 0, 0, paint);

            doc.finishPage(page);

            // Uses the text currently shown in two views, so "123" and "T45" give "123 (T45).pdf".
            String fileName = transactionIdText.getText().toString().trim() + " (" + serviceText.getText().toString().trim() + ")";

            Uri uriFile;
            OutputStream out;
            // From Android Q on, the file is written through MediaStore into Documents/<app
            // name>/, which is why checkStoragePermission skips the storage check there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                ContentResolver resolver = getContentResolver();

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".pdf");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS +
                        "/" + getResources().getString(R.string.app_name) + "/");

                uriFile = resolver.insert(MediaStore.Files.getContentUri("external"), values);
                // A null insert result makes requireNonNull throw, and the outer catch then only
                // logs it.
                out = resolver.openOutputStream(Objects.requireNonNull(uriFile));
            } else {

                // Before Q the file goes straight into the public Documents/<app name> folder, and
                // an existing file with the same name is overwritten.
                String folderName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);

                File folder = new File(folderName);

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File file = new File(folderName, fileName + ".pdf");
                out = new FileOutputStream(file);

                // This authority string has to match the FileProvider declared for the app, or
                // getUriForFile throws.
                uriFile = FileProvider.getUriForFile(this, "com.fennotro.fileprovider", file);
            }

            // The PDF is written and the stream closed before the document is closed and before
            // any intent reads the URI.
            doc.writeTo(out);

            Objects.requireNonNull(out).close();

            doc.close();

            // Both branches that start another app add FLAG_GRANT_READ_URI_PERMISSION so that app
            // can read the content or FileProvider URI.
            if (pendingAction == 1) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uriFile, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppHelper.showStatusToast(this, 1, getResources().getString(R.string.no_app_found_to_open_the_pdf));
                }

            } else if (pendingAction == 2) {

                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uriFile);

                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (pendingAction == 3) {
                files.FileOpener.open(this, uriFile);
            }

        } catch (Exception e) {
            // Any failure in rendering, writing or dispatching is only logged, and the user sees
            // no message.
            e.printStackTrace();
        }
    }

    public final PrintJob buildReceiptDocument(PrinterTarget connection) {

        // The job is tied to the given connection and is only filled here, not sent.
        PrintJob printerJob = new PrintJob(connection, 203 ,  48f,32);

        // Stays empty when no status code matches, which leaves the Status line blank on the
        // right.
        String status = "";
        if (TextFieldUtils.isCode(1, transaction.status)) {
            status = "SUCCESS";
        } else if (TextFieldUtils.isCode(2, transaction.status)) {
            status = "FAILED";
        } else if (TextFieldUtils.isCode(3, transaction.status)) {
            status = "PENDING";
        } else if (TextFieldUtils.isCode(4, transaction.status)) {
            status = "REFUND";
        } else if (TextFieldUtils.isCode(5, transaction.status)) {
            status = "REQUEST";
        }

        BigDecimal amount;
        try {
            // A null or non-numeric amount falls back to zero, so the receipt still prints with
            // 0.00.
            amount = new BigDecimal(transaction.amount);
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        // Amount and Total both print the same two-decimal value, with HALF_UP turning "99.995"
        // into 100.00, and CCF is always printed as 0.00; the business name and address come from
        // AppHelper.session.
        printerJob.print(
                "[C]<b><font size='big'>" + getResources().getString(R.string.app_name).toUpperCase() + "</font></b>\n" +
                        "[C]<b>" + AppHelper.session.businessName + "</b>\n" +
                        "[C]" + AppHelper.session.address + "\n" +
                        "[C]<b>--------------------------------</b>\n" +
                        "[C]<b>" + transaction.date + "</b>\n" +
                        "[C]<b>--------------------------------</b>\n" +

                        "[L]Txn. ID.: " + transaction.txnId + "\n" +
                        "[L]Op. Ref.: " + transaction.operatorReference + "\n" +
                        "[L]Service: " + transaction.service + "\n" +
                        "[L]Operator: " + transaction.operatorName + "\n" +

                        "[C]<b>--------------------------------</b>\n" +

                        "[L]<b>Status</b>[R]<b>" + status + "</b>\n" +
                        "[L]Number[R]" + transaction.number + "\n" +
                        "[L]<b>Amount</b>[R]<b>" + amount.setScale(2, RoundingMode.HALF_UP)+ "</b>\n" +
                        "[L]<b>CCF</b>[R]<b>0.00</b>\n" +

                        "[C]<b>--------------------------------</b>\n" +

                        "[L]<b>Total</b>[R]<b>" + amount.setScale(2, RoundingMode.HALF_UP)+ "</b>\n" +

                        "[C]<b>--------------------------------</b>\n" +

                        "[C]" + transaction.apiMessage + "\n" +

                        "[C]<b>--------------------------------</b>\n" +
                        "[C]<b>Thanks for transacting at</b>\n" +
                        "[C]<b>" + getResources().getString(R.string.app_name) + "!</b>"
        );

        // The caller sends the job, as connectPrinter does through PrintTask.
        return printerJob;
    }

    public final void checkStoragePermission() {
        // From Q on, no storage permission is needed for the MediaStore path; below Q,
        // WRITE_EXTERNAL_STORAGE must already be granted before generatePdf runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ColorCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

            // Permission granted
            generatePdf();

        } else {

            // Check if we should show rationale
            if (PermissionHelper.shouldShowRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Whether or not a rationale applies, write and read are requested together under
                // code 1234, and onRequestPermissionsResult handles the answer.
                PermissionHelper.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1234);

            } else {
                // Directly request permission
                PermissionHelper.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1234);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1234 answers the storage request; only the first result, write, is checked, and a
        // granted result runs generatePdf with the pendingAction already set.
        if (requestCode == 1234) {

            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                generatePdf();

            } else {

                // Also reached when the dialog is dismissed and grantResults is empty.
                AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permission_denied_please_allow_permission_from_app_settings));
            }

        } else if (requestCode == 1 || requestCode == 2 ||
                requestCode == 3 || requestCode == 4) {

            // Codes 1 to 4 are the Bluetooth requests; a grant re-runs connectPrinter, which
            // either requests the next missing permission or goes on to print, while a denial ends
            // the flow silently.
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                connectPrinter(pendingPrinterCallback);
            }
        }
    }
}
