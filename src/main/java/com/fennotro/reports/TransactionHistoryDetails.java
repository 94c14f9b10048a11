/*
 * Shows one transaction passed in the launching intent and offers actions on it. onCreate reads
 * the Transaction2 and isReportView extras, fills the views and colours the status by its code.
 * The support-call path checks the CALL_PHONE permission and asks for it if needed. It then posts
 * a settings request, and onValueChanged reads a support number from the reply and dials it. Copy
 * and share work from the text in the views, while the receipt and dispute screens receive the
 * transaction object and its id.
 */
package com.fennotro.reports;

import ui.ViewHelper;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;
import com.fennotro.home.RechargeReceipt;
import com.fennotro.settings.Dispute;

import base.BaseActivity;

import java.util.HashMap;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.Transaction2;
import app.network.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.PermissionHelper;

import compat.ColorCompat;

public class TransactionHistoryDetails extends BaseActivity implements ValueChangeListener {

    public ImageView operatorIcon;
    public TextView numberView, amountView, operatorNameView, statusView, dateView, txnIdView, opRefView, apiMessageView, serviceView;
    public LinearLayout supportLayout, receiptLayout, copyLayout, disputeLayout;
    /**
     * Stays empty unless onCreate finds both extras. The share text and the dispute screen both
     * use this value, so they see "" when the extras are missing.
     */
    public String transactionId = "";
    public AppCompatButton supportCallButton;
    /**
     * Stays null when the extras are missing, and onViewReceiptClick then passes null to the
     * receipt screen.
     */
    public Transaction2 transaction;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_history_details);
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        operatorIcon = findViewById(R.id.operatorIcon);
        statusView = findViewById(R.id.statusView);
        numberView = findViewById(R.id.numberView);
        amountView = findViewById(R.id.amountView);
        operatorNameView = findViewById(R.id.operatorNameView);
        dateView = findViewById(R.id.dateView);
        txnIdView = findViewById(R.id.txnIdView);
        opRefView = findViewById(R.id.opRefView);
        apiMessageView = findViewById(R.id.apiMessageView);
        supportLayout = findViewById(R.id.supportLayout);
        receiptLayout = findViewById(R.id.receiptLayout);
        copyLayout = findViewById(R.id.copyLayout);
        disputeLayout = findViewById(R.id.disputeLayout);
        supportCallButton = findViewById(R.id.supportCallButton);
        serviceView = findViewById(R.id.serviceView);

        Intent intent = getIntent();

        // Both extras must be present. If either is missing, the views keep their layout text and
        // both fields above keep their defaults.
        if (intent.hasExtra("Transaction") && intent.hasExtra("isReportView")) {
            transaction = (Transaction2) intent.getSerializableExtra("Transaction");
            Boolean isReportView = intent.getBooleanExtra("isReportView", false);

            // In report view the dispute action is hidden; otherwise it stays as laid out.
            if (isReportView) {
                disputeLayout.setVisibility(View.GONE);
            }

            transactionId = transaction.txnId;
            numberView.setText(transaction.number);
            amountView.setText(transaction.amount);
            // The "Tx. ID " prefix is only for display; transactionId keeps the bare id for
            // sharing and disputes.
            txnIdView.setText("Tx. ID " + transaction.txnId);
            dateView.setText(transaction.date);
            operatorNameView.setText(transaction.operatorName);
            // The icon URL is ApiUrls.BASE_URL_IMAGE followed by the icon name carried in the
            // transaction.
            AppHelper.loadImage(this, operatorIcon, ApiUrls.BASE_URL_IMAGE + transaction.icon);

            // Codes 1 to 5 are tested in order for success, failed, unknown, accepted and pending,
            // and the id text takes the same colour as the status badge. A status matching none of
            // them leaves both views as laid out.
            if (TextFieldUtils.isCode(1, transaction.status)) {
                statusView.setTextColor(getResources().getColor(R.color.color_success));
                statusView.setText(R.string.success);
                statusView.setBackground(getDrawable(R.drawable.translucent_green_rounded_background));
                txnIdView.setTextColor(getResources().getColor(R.color.color_success));
            } else if (TextFieldUtils.isCode(2, transaction.status)) {
                statusView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusView.setText(R.string.failed);
                statusView.setBackground(getDrawable(R.drawable.tranculent_red_rounded_background));
                txnIdView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            } else if (TextFieldUtils.isCode(3, transaction.status)) {
                statusView.setTextColor(getResources().getColor(R.color.color_unknown));
                statusView.setText(R.string.unknown);
                statusView.setBackground(getDrawable(R.drawable.translucent_orange_rounded_background));
                txnIdView.setTextColor(getResources().getColor(R.color.color_unknown));
            } else if (TextFieldUtils.isCode(4, transaction.status)) {
                statusView.setTextColor(getResources().getColor(R.color.activeColor));
                statusView.setText(R.string.accepted);
                statusView.setBackground(getDrawable(R.drawable.translucent_blue_rounded_background));
                txnIdView.setTextColor(getResources().getColor(R.color.activeColor));
            } else if (TextFieldUtils.isCode(5, transaction.status)) {
                statusView.setTextColor(getResources().getColor(R.color.pendingColor));
                statusView.setText(R.string.pending);
                statusView.setBackground(getDrawable(R.drawable.translucent_yellow_rounded_background));
                txnIdView.setTextColor(getResources().getColor(R.color.pendingColor));
            }

            opRefView.setText(transaction.operatorReference);
            apiMessageView.setText(transaction.apiMessage);
        }

        ViewHelper.applyRippleEffectButton(supportLayout, receiptLayout, copyLayout, supportCallButton, serviceView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * ACTION_CALL needs CALL_PHONE, so the support number is fetched only once that permission is
     * held. Otherwise a permission request goes out, and onRequestPermissionsResult resumes the
     * flow.
     */
    public void onSupportCallClick(View view) {
        if (ColorCompat.checkSelfPermission(TransactionHistoryDetails.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            boolean show = PermissionHelper.shouldShowRequestPermissionRationale(TransactionHistoryDetails.this, Manifest.permission.CALL_PHONE);

            if (show) {
                // 6479 is the request code that onRequestPermissionsResult matches to continue the
                // call flow.
                PermissionHelper.requestPermissions(TransactionHistoryDetails.this, new String[]{Manifest.permission.CALL_PHONE}, 6479);
            } else {
                PermissionHelper.requestPermissions(TransactionHistoryDetails.this, new String[]{Manifest.permission.CALL_PHONE}, 6479);
            }
        } else {
            // Posts with empty parameters; onValueChanged takes the support number from the reply
            // and dials it.
            new EncryptedPostRequest(this, this, ApiUrls.GET_ALL_SETTINGS, new HashMap<>(), this, true).send();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 6479: {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and shows the toast with status code 4.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new EncryptedPostRequest(this, this, ApiUrls.GET_ALL_SETTINGS, new HashMap<>(), this, true).send();
                } else {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.call_permission_denied));
                }
            }
        }
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // An error reply leaves the screen unchanged and places no call.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String customerSupportNumbers = jsonObject.getString("customer_support");
                String customerSupportNumber = customerSupportNumbers;

                // customer_support may hold several numbers separated by commas; only the first is
                // dialled, so "a, b" gives "a".
                if (customerSupportNumbers.contains(",")) {
                    customerSupportNumber = customerSupportNumbers.split(",")[0].trim();
                }

                // Any failure from startActivity, such as a missing dialer or a revoked
                // permission, is printed and otherwise ignored.
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    // The chosen number is dialled with "+91" placed in front of it.
                    intent.setData(Uri.parse("tel:+91" + customerSupportNumber));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void onCopyClick(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the trimmed text of the operator-reference view, which onCreate set from the
        // transaction, under the clip label "Operator Reference".
        ClipData clipData = ClipData.newPlainText("Operator Reference", opRefView.getText().toString().trim());
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this, R.string.operator_ref_copied, Toast.LENGTH_LONG).show();
    }

    public void onShareClick(View view) {
        try {
            // Built from the views as displayed, so the status is the localised label set in
            // onCreate. The id comes from transactionId without the display prefix, and the rs
            // string goes in front of the amount.
            String shareText = "Number: " + numberView.getText().toString().trim() + "\n" + operatorNameView.getText().toString().trim() + "\nStatus: " + statusView.getText().toString().trim() + "\nAmount: " + getResources().getString(R.string.rs) + " " + amountView.getText().toString().trim() + "\nTx. ID.: " + transactionId + "\nOp. Ref.: " + opRefView.getText().toString().trim();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            // The chooser lets the user pick the receiving app each time; if startActivity fails,
            // the exception is only printed.
            startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.select_application)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onViewReceiptClick(View view) {
        Intent intent = new Intent(this, RechargeReceipt.class);
        // Transaction2 travels as a Serializable extra, the same form onCreate received it in.
        intent.putExtra("Transaction", transaction);
        startActivity(intent);
    }

    public void onDisputeClick(View view) {
        Intent intent = new Intent(this, Dispute.class);
        // Only the bare transaction id is handed to the dispute screen.
        intent.putExtra("TransactionID", transactionId);
        startActivity(intent);
    }
}
