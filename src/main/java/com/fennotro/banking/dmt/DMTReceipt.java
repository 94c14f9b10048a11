/*
 * Shows a money-transfer receipt built from intent extras, and can turn it into a PDF or a
 * thermal-printer job. onCreate fills the text views. Later steps read those views back, so
 * whatever is on screen is what gets saved or printed. The download and share menu items set
 * receiptMode and go through requestStoragePermission. That method calls savePdfReceipt at once on
 * Android Q and later, or after WRITE_EXTERNAL_STORAGE is granted through
 * onRequestPermissionsResult. savePdfReceipt writes the file first and only then checks
 * receiptMode to decide whether to open, share or pass on the file. Printing goes through
 * handlePrintAction: it checks the Bluetooth permissions for the running SDK level, then either
 * offers a printer list or runs a PrintTask over buildPrintable.
 */
package com.fennotro.banking.dmt;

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

import app.dmt.ui.Callback;
import app.dmt.ui.ReceiptCallback;
import app.dmt.ui.ReceiptClickListener;

import app.network.AppHelper;

import listeners.PrinterSelectListener;
import app.ui.listeners.PrintFinishedCallback;

import printerscan.BluetoothPrinterFinder;

import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;
import base.PrinterTarget;
import app.actionbar.RechargePopupReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import app.printing.PrintTask;
import app.printing.PrintJob;

import files.FileOpener;

import permissions.PermissionHelper;

import compat.ColorCompat;

public class DMTReceipt extends BaseActivity {

    /**
     * onCreate fills these views from the intent. buildPrintable and savePdfReceipt read their
     * text back, so a change made here shows up in both the PDF and the printout.
     */
    public TextView beneficiaryName, accountNumber, bankName, ifscCode, transactionMode, amount, referenceNumber, requestId, message, totalAmount, transactionDate, ccfAmount, statusText, titleText;
    public LinearLayout receiptLayout, modeLayout;
    public ImageView statusIcon;
    /**
     * What savePdfReceipt does after writing the file: 1 opens it, 2 shares it, 3 hands it to
     * FileOpener, and 0 or any other value only saves it. It must be set before
     * requestStoragePermission, because the save may run later from the permission callback.
     */
    public int receiptMode = INITIAL_MODE;
    public static final int INITIAL_MODE = 0;
    /**
     * Holds the snapshot of receiptLayout. savePdfReceipt replaces it with the page-sized copy.
     */
    public Bitmap receiptBitmap;
    /**
     * Printer target passed to buildPrintable when handlePrintAction runs a print job.
     */
    public PrinterDevice printer;
    /**
     * Holds the action given to handlePrintAction. It is read back as a ReceiptCallback once every
     * needed Bluetooth permission is present.
     */
    public Callback currentAction;
    public final RechargePopupReceiver printCallback = new RechargePopupReceiver(this, 6);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_download) {
            receiptMode = 1;
            requestStoragePermission();
        } else if (item.getItemId() == R.id.menu_share) {
            receiptMode = 2;
            requestStoragePermission();
        } else if (item.getItemId() == R.id.menu_print) {
            AlertBuilder builder = new AlertBuilder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.printer_options_popup_screen, null);

            TextView txtSaveAsPDF = dialogView.findViewById(R.id.txtSaveAsPDF);
            TextView txtGenerateThermalPrint = dialogView.findViewById(R.id.txtGenerateThermalPrint);

            builder.setView(dialogView);
            builder.setTitle(R.string.choose_an_option);

            AlertDialog alertDialog = builder.create();
            // Color 0 is fully transparent, so only the inflated layout's own background shows
            // around the options.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            alertDialog.show();

            // Each listener gets the open dialog and a choice index: 0 for the save-as-PDF row and
            // 1 for the thermal-print row.
            txtSaveAsPDF.setOnClickListener(new ReceiptClickListener(this, alertDialog, 0));
            txtGenerateThermalPrint.setOnClickListener(new ReceiptClickListener(this, alertDialog, 1));

            ViewHelper.applyStyle(txtSaveAsPDF, txtGenerateThermalPrint);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Checks permissions one at a time. The first missing one is requested with its own code (1 to
     * 4), and the method then returns without printing. onRequestPermissionsResult here handles
     * only code 1234, so a grant for these codes does not resume printing by itself.
     */
    public void handlePrintAction(ReceiptCallback action) {
        currentAction = action;
        int sdkVersion = Build.VERSION.SDK_INT;

        // Below API 31 only the legacy BLUETOOTH and BLUETOOTH_ADMIN permissions are checked; from
        // 31 on only BLUETOOTH_CONNECT and BLUETOOTH_SCAN. At most two flags can be true. For
        // example, on SDK 33 with CONNECT granted and SCAN not granted, only scanMissing is true,
        // so code 4 is requested.
        boolean bluetoothMissing = sdkVersion < 31 && ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED;
        boolean adminMissing = sdkVersion < 31 && ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED;
        boolean connectMissing = sdkVersion >= 31 && ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED;
        boolean scanMissing = sdkVersion >= 31 && ColorCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED;

        if (bluetoothMissing) {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH}, 1);

        } else if (adminMissing) {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 2);

        } else if (connectMissing) {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 3);

        } else if (scanMissing) {
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 4);

        } else {
            // The parameter type is ReceiptCallback, so this cast holds for any value stored by
            // the line above. The receipt it carries, not this, is used for dialogs and printing.
            ReceiptCallback callback = (ReceiptCallback) currentAction;
            DMTReceipt receipt = callback.receipt;
            // Mode 0 lets the user pick a Bluetooth printer, any other mode prints the receipt
            switch (callback.mode) {
                case 0: {
                    // A null result shows nothing and does nothing. An empty array still shows the
                    // dialog, with no entries. Each entry is the name of the printer's underlying
                    // device.
                    PrinterDevice[] printers = new BluetoothPrinterFinder(21).getPrinters();
                    if (printers != null) {
                        String[] printerNames = new String[printers.length];
                        for (int i = 0; i < printers.length; i++) {
                            printerNames[i] = printers[i].device.getName();
                        }
                        AlertBuilder builder = new AlertBuilder(receipt);
                        builder.setTitle("Select Bluetooth Printer");
                        // The listener gets the same array, so the index the user taps maps back
                        // to the matching printer.
                        builder.setItems(printerNames, new PrinterSelectListener(receipt, printers, 1));
                        Dialog dialog = builder.create();
                        // The dialog closes only through a choice or back navigation, not by
                        // tapping outside it.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                    break;
                }
                default:
                    // Any mode other than 0 prints straight away. The job comes from
                    // buildPrintable for receipt.printer, and completion is reported to a
                    // PrintFinishedCallback.
                    new PrintTask(receipt, new PrintFinishedCallback(receipt, 2), 0)
                            .execute(receipt.buildPrintable(receipt.printer));
                    break;
            }
        }
    }

    public void savePdfReceipt() {
        // The layout must already be measured. Its width and height set the bitmap size, and
        // createBitmap rejects zero, which would happen before the try block.
        Bitmap bitmap = Bitmap.createBitmap(receiptLayout.getWidth(), receiptLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        receiptLayout.draw(canvas);
        receiptBitmap = bitmap;
        try {
            WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The page is as wide as the screen in pixels, and its height keeps the layout's
            // aspect ratio. Example: a layout of 720x1440 gives a ratio of 2.0, so on a
            // 1080-pixel-wide screen the page is 1080x2160.
            int pageWidth = dm.widthPixels;
            double viewHeight = (double) receiptLayout.getHeight() / receiptLayout.getWidth();
            int pageHeight = (int) (pageWidth * viewHeight);

            // Creating a PDF Document
            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            // Draw the content on the PDF canvas
            Canvas pdfCanvas = page.getCanvas();
            Paint paint = new Paint();
            // A default Paint is opaque black, so this fills the whole page before the bitmap is
            // drawn over it.
            pdfCanvas.drawPaint(paint);

            // Scale the receipt bitmap to the page size before drawing it on the PDF canvas
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, pageWidth, pageHeight, true);
            paint.setColor(Color.BLUE);
            pdfCanvas.drawBitmap(receiptBitmap, 0, 0, paint);
            document.finishPage(page);

            // The same request id and beneficiary give the same name each time, for example "TX100
            // (Beneficiary).pdf".
            final String FILE_NAME = requestId.getText().toString().trim() + " (" + beneficiaryName.getText().toString().trim() + ")";

            Uri pdfUri = null;
            OutputStream outputStream;

            // From Q on, the file goes through MediaStore into Documents/<app name>/. No storage
            // permission is needed there, which is why requestStoragePermission skips its check on
            // these versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, FILE_NAME + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name) + "/");
                pdfUri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                // If insert returns null, requireNonNull throws. The outer catch only logs this,
                // and no file or follow-up action results.
                outputStream = resolver.openOutputStream(Objects.requireNonNull(pdfUri));
            } else {
                // Older versions write straight into the public Documents folder, which needs
                // WRITE_EXTERNAL_STORAGE. A file that already has this name is overwritten.
                String pdfDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);
                File pdfDir = new File(pdfDirPath);
                if (!pdfDir.exists()) {
                    pdfDir.mkdirs();
                }
                File file = new File(pdfDirPath, FILE_NAME + ".pdf");
                outputStream = new FileOutputStream(file);
                // A FileProvider content URI lets the viewer or share target read the file. The
                // authority string has to match the provider declared for the app.
                pdfUri = FileProvider.getUriForFile(this, "com.fennotro.fileprovider", file);
            }

            // Write the PDF file to the OutputStream
            document.writeTo(outputStream);
            // Close the outputStream we initialized above
            outputStream.close();
            // Close the document
            document.close();

            if (receiptMode == 1) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(pdfUri, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Gives the opened viewer read access to the content URI.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // When no app can display a PDF, the user gets a toast instead of a crash. The
                    // file stays saved.
                    AppHelper.showStatusToast(this, 1, getResources().getString(R.string.no_application_found));
                }
            } else if (receiptMode == 2) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, pdfUri);

                    // Provide read access
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // The chooser lets the user pick the target app. Any failure here is only
                    // logged.
                    startActivity(Intent.createChooser(intent, "Share using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (receiptMode == 3) {
                FileOpener.openFile(this, pdfUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the job from the on-screen text, not from the intent extras. Each line starts with an
     * alignment tag: [C] is centered, [L] is left, and [R] puts the rest of the line on the right.
     */
    public PrintJob buildPrintable(PrinterTarget printerTarget) {

        float minBoldFontSize = 48;
        int fonts = 32;

        PrintJob printerJob = new PrintJob(printerTarget, 203, minBoldFontSize, fonts);

        // An amount that is empty or not numeric becomes zero, so a bad value cannot stop the
        // print. The total is the displayed total; it is not recomputed from amount plus CCF.
        BigDecimal ccf, amt, tamt;
        try {
            ccf = new BigDecimal(ccfAmount.getText().toString().trim());
        } catch (Exception e) {
            ccf = BigDecimal.ZERO;
        }
        try {
            amt = new BigDecimal(amount.getText().toString().trim());
        } catch (Exception e) {
            amt = BigDecimal.ZERO;
        }
        try {
            tamt = new BigDecimal(totalAmount.getText().toString().trim());
        } catch (Exception e) {
            tamt = BigDecimal.ZERO;
        }

        String companyName = getResources().getString(R.string.app_name);
        // The office lines come from AppHelper.session, not from the receipt view.
        String headOffice = AppHelper.session.headOffice;
        String address = AppHelper.session.address;
        String dateAndTime = transactionDate.getText().toString().trim();
        String requestID = requestId.getText().toString().trim();
        String referenceNo = referenceNumber.getText().toString().trim();
        String provider = titleText.getText().toString().trim();
        String bankname = bankName.getText().toString().trim();
        String acName = beneficiaryName.getText().toString().trim();
        String accountNo = accountNumber.getText().toString().trim();
        String ifsc = ifscCode.getText().toString().trim();
        String statustxt = statusText.getText().toString().trim();

        // Amounts are forced to two decimals with half-up rounding. For example, "5" prints as
        // 5.00 and "12.345" prints as 12.35. This differs from the screen, which shows stripped
        // values such as 5.
        printerJob.print("[C]<b><font size='big'>" + companyName.toUpperCase() + "</font></b>\n" +
                "[C]<b>" + headOffice + "</b>\n" +
                "[C]" + address + "\n" +
                "[C]<b>--------------------------------</b>\n" +
                "[C]<b>" + dateAndTime + "</b>\n" +
                "[C]<b>--------------------------------</b>\n" +
                "[L]Txn. ID.: " + requestID + "\n" +
                "[L]Ref. No.: " + referenceNo + "\n" +
                "[L]Operator: " + provider + "\n" +
                "[L]Bank: " + bankname + "\n" +
                "[L]Ac. Name: " + acName + "\n" +
                "[L]Ac. No.: " + accountNo + "\n" +
                "[L]IFSC: " + ifsc + "\n" +
                "[C]<b>--------------------------------</b>\n" +
                "[L]<b>Status</b>[R]<b>" + statustxt + "</b>\n" +
                "[L]<b>Amount</b>[R]<b>" + amt.setScale(2, RoundingMode.HALF_UP) + "</b>\n" +
                "[L]<b>CCF</b>[R]<b>" + ccf.setScale(2, RoundingMode.HALF_UP) + "</b>\n" +
                "[C]<b>--------------------------------</b>\n" +
                "[L]<b>Total</b>[R]<b>" + tamt.setScale(2, RoundingMode.HALF_UP) + "</b>\n" +
                "[C]<b>--------------------------------</b>\n" +
                "[C]" + message.getText().toString().trim() + "\n" +
                "[C]<b>--------------------------------</b>\n" +
                "[C]<b>Thanks for transacting at</b>\n" +
                "[C]<b>" + getResources().getString(R.string.app_name) + "!</b>");
        return printerJob;
    }

    /**
     * On Q and later the save runs at once. Below Q it runs if write access is already granted.
     * Otherwise write and read access are requested under code 1234, and
     * onRequestPermissionsResult continues the save using the receiptMode set earlier.
     */
    public void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            savePdfReceipt();
        } else {
            if (ColorCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                savePdfReceipt();
            } else {
                // Whether or not a rationale would be shown, the same two permissions are
                // requested with the same code.
                boolean shouldShowRationale = PermissionHelper.shouldShowRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (shouldShowRationale) {
                    PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);

                } else {
                    PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dmt_receipt);
        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        beneficiaryName = findViewById(R.id.txtBeneficiaryName);
        accountNumber = findViewById(R.id.txtAccountNumber);
        bankName = findViewById(R.id.txtBank);
        ifscCode = findViewById(R.id.txtIFSCode);
        transactionMode = findViewById(R.id.txtMode);
        amount = findViewById(R.id.txtAmount);
        referenceNumber = findViewById(R.id.txtReferenceNumber);
        requestId = findViewById(R.id.txtRequestID);
        message = findViewById(R.id.txtMessage);
        receiptLayout = findViewById(R.id.dmtReceiptLayout);
        totalAmount = findViewById(R.id.txtTotalAmount);
        transactionDate = findViewById(R.id.txtTransactionDate);
        ccfAmount = findViewById(R.id.txtCCF);
        TextView operatorLabel = findViewById(2131363015);
        LinearLayout ccf_layout = findViewById(R.id.ccf_layout);
        statusText = findViewById(R.id.txtStatus);
        LinearLayout headerLayout = findViewById(2131361919);
        LinearLayout messageLayout = findViewById(R.id.messageLayout);
        statusIcon = findViewById(R.id.imgStatus);
        titleText = findViewById(R.id.txtTitle);
        modeLayout = findViewById(R.id.modeLayout);

        // The icon stays hidden. The status branches below still set its image and tint.
        statusIcon.setVisibility(View.GONE);

        // The current time, in a 12-hour clock with an AM/PM marker, is the default. The
        // TransactionDate or TxnDate extras replace it when present.
        transactionDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(new Date()));

        Intent intent = getIntent();
        // All ten extras must be present. If any one is missing, only the default date is filled
        // in and every other view keeps its layout text.
        if (intent.hasExtra("BeneficiaryName") && intent.hasExtra("AccountNumber") && intent.hasExtra("Bank") && intent.hasExtra("IFSCode") && intent.hasExtra("Amount") && intent.hasExtra("ReferenceNumber") && intent.hasExtra("RequestID") && intent.hasExtra("CCF") && intent.hasExtra("Message") && intent.hasExtra("Status")) {
            String ben_name = intent.getStringExtra("BeneficiaryName");
            String account_number = intent.getStringExtra("AccountNumber");
            String bank = intent.getStringExtra("Bank");
            String ifsc_code = intent.getStringExtra("IFSCode");
            String amt = intent.getStringExtra("Amount");
            String reference_number = intent.getStringExtra("ReferenceNumber");
            String request_id = intent.getStringExtra("RequestID");
            String msg = intent.getStringExtra("Message");
            String ccf = intent.getStringExtra("CCF");
            String txn_status = intent.getStringExtra("Status");

            bankName.setText(bank);
            ifscCode.setText(ifsc_code);
            beneficiaryName.setText(ben_name);
            accountNumber.setText(account_number);
            referenceNumber.setText(reference_number);
            requestId.setText(request_id);
            message.setText(msg);
            statusText.setText(txn_status);

            BigDecimal ccf_amt, amount;
            // A non-numeric or absent value becomes zero, and the other fields still render.
            try {
                ccf_amt = new BigDecimal(ccf);
            } catch (Exception e) {
                ccf_amt = BigDecimal.ZERO;
            }
            try {
                amount = new BigDecimal(amt);
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
            }

            // The total is summed before any stripping. For example, "100.50" plus "5" gives
            // 105.50, which is shown as "105.5".
            BigDecimal tamt = amount.add(ccf_amt);
            // A zero total is replaced with a plain 0 so the text reads "0". toPlainString keeps a
            // stripped value such as 1000 from showing as 1E+3.
            tamt = (tamt.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : tamt.stripTrailingZeros();
            totalAmount.setText(tamt.toPlainString());

            amount = (amount.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros();
            this.amount.setText(amount.toPlainString());

            ccf_amt = (ccf_amt.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : ccf_amt.stripTrailingZeros();
            ccfAmount.setText(ccf_amt.toPlainString());

            if (intent.hasExtra("TransactionDate")) {
                transactionDate.setText(intent.getStringExtra("TransactionDate"));
            }
            // Statuses are matched case-insensitively against string resources. A status that
            // matches none keeps the layout's default color and no icon image.
            if (txn_status.equalsIgnoreCase(getResources().getString(R.string.status_success))) {
                statusText.setTextColor(getResources().getColor(R.color.green));
                statusIcon.setImageResource(R.drawable.ic_success);
                statusIcon.setColorFilter(getResources().getColor(R.color.green));
            } else if (txn_status.equalsIgnoreCase(getResources().getString(R.string.status_failed))) {
                statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusIcon.setImageResource(R.drawable.ic_failed);
                statusIcon.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
            } else if (txn_status.equalsIgnoreCase(getResources().getString(R.string.status_pending))) {
                statusText.setTextColor(getResources().getColor(R.color.orange));
                statusIcon.setImageResource(R.drawable.ic_pending);
                statusIcon.setColorFilter(getResources().getColor(R.color.orange));
            } else if (txn_status.equalsIgnoreCase(getResources().getString(R.string.status_hold))) {
                statusText.setTextColor(getResources().getColor(R.color.amber));
                statusIcon.setImageResource(R.drawable.ic_hold);
                statusIcon.setColorFilter(getResources().getColor(R.color.amber));
            } else if (txn_status.equalsIgnoreCase(getResources().getString(2132018115))) {
                statusText.setTextColor(getResources().getColor(2131099794));
                statusIcon.setImageResource(R.drawable.ic_pending);
                statusIcon.setColorFilter(getResources().getColor(2131099794));
            }
            // Without a Mode extra, the whole mode row is hidden rather than left blank.
            if (intent.hasExtra("Mode")) {
                String mode = intent.getStringExtra("Mode");
                transactionMode.setText(mode);
            } else {
                modeLayout.setVisibility(View.GONE);
            }
            if (intent.hasExtra("Title")) {
                titleText.setText(intent.getStringExtra("Title"));
            }
            // TxnDate is applied after TransactionDate, so it wins when both are present.
            if (intent.hasExtra("TxnDate")) {
                transactionDate.setText(intent.getStringExtra("TxnDate"));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_recharge_receipt, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request (1234) is handled. The decision uses just the first result, the
        // write permission. A grant resumes the pending save, and a denial shows a toast.
        switch (requestCode) {
            case 1234:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    savePdfReceipt();
                } else {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.permission_denied));
                }
                break;
        }
    }
}
