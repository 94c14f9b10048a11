/*
 * Fills a transaction detail screen from the JSON text in the Transaction intent extra, formatting
 * the amount, status, time and bank fields into text views. All parsing runs in one try block in
 * onCreate, so a missing key stops the filling at that point and leaves the remaining views as
 * laid out. The two click handlers then read back what the views show. onViewReceiptClick copies
 * the displayed text into extras for DMTReceipt, and onRaiseDisputeClick passes the shown request
 * id to Dispute with isDMT set.
 */
package com.fennotro.banking.dmt;

import com.fennotro.R;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.text2.UiUtils;

import com.fennotro.settings.Dispute;

import base.BaseActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class DMTTransactionHistoryDetails extends BaseActivity {

    public TextView amountText, statusText, operatorNameText, senderText, bankNameText,
            accountNumberText, txnIdText, dateText, beneficiaryNameText, ifscText,
            referenceNumberText, requestIdText, chargesText, amountStrippedText, messageText;
    public ImageView operatorIcon;
    public AppCompatButton receiptButton, disputeButton;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558471);

        getSupportActionBar().setTitle(2132018234);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        amountText = findViewById(R.id.amountText);
        statusText = findViewById(R.id.statusText);
        operatorIcon = findViewById(R.id.operatorIcon);
        operatorNameText = findViewById(R.id.operatorNameText);
        senderText = findViewById(R.id.senderText);
        bankNameText = findViewById(R.id.bankNameText);
        accountNumberText = findViewById(R.id.accountNumberText);
        txnIdText = findViewById(R.id.txnIdText);
        dateText = findViewById(R.id.dateText);
        beneficiaryNameText = findViewById(R.id.beneficiaryNameText);
        ifscText = findViewById(R.id.ifscText);
        referenceNumberText = findViewById(R.id.referenceNumberText);
        requestIdText = findViewById(R.id.requestIdText);
        chargesText = findViewById(R.id.chargesText);
        amountStrippedText = findViewById(R.id.amountStrippedText);
        messageText = findViewById(R.id.messageText);
        receiptButton = findViewById(R.id.receiptButton);
        disputeButton = findViewById(R.id.disputeButton);

        Intent intent = getIntent();
        // Without the Transaction extra, none of the views are filled.
        if (intent.hasExtra("Transaction")) {
            try {
                String dataStr = intent.getStringExtra("Transaction");
                JSONObject data = new JSONObject(dataStr);

                String temp = data.getString("amount");
                BigDecimal tmpAmt;
                // Parse safely
                try {
                    tmpAmt = new BigDecimal(temp);
                } catch (Exception e) {
                    // A non-numeric amount such as "null" falls back to zero, so amountText reads
                    // 0.00.
                    tmpAmt = BigDecimal.ZERO;
                }
                // Always show 2 decimal places
                temp = tmpAmt.setScale(2, RoundingMode.HALF_UP)
                        .toPlainString();
                // HALF_UP rounding turns 12.345 into 12.35 and 7 into 7.00.
                amountText.setText(temp);

                // Strip trailing zeros
                BigDecimal stripped = tmpAmt.signum() == 0
                        ? new BigDecimal(BigInteger.ZERO, 0)
                        : tmpAmt.stripTrailingZeros();
                // The stripped form comes from the unrounded amount, so 12.345 stays 12.345 and
                // 12.50 becomes 12.5. 100.00 becomes 100 because toPlainString expands the 1E+2
                // that stripTrailingZeros yields. Zero is replaced by an unscaled zero so it
                // always prints as 0.
                amountStrippedText.setText(stripped.toPlainString());

                temp = data.getString("status");
                // Status codes 1 to 5 each set a colour and a label, with code 2 using the
                // platform dark red. Any other value leaves statusText as the layout set it.
                if (temp.equals(String.valueOf(1))) {
                    statusText.setTextColor(getResources().getColor(2131099796));
                    statusText.setText(2132018193);
                } else if (temp.equals(String.valueOf(2))) {
                    statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    statusText.setText(2132017536);
                } else if (temp.equals(String.valueOf(3))) {
                    statusText.setTextColor(getResources().getColor(2131100529));
                    statusText.setText(2132017932);
                } else if (temp.equals(String.valueOf(4))) {
                    statusText.setTextColor(getResources().getColor(2131099684));
                    statusText.setText(2132018095);
                } else if (temp.equals(String.valueOf(5))) {
                    statusText.setTextColor(getResources().getColor(2131099794));
                    statusText.setText(2132018115);
                }

                // The icon field is a path joined onto the base ApiUrls.url.
                temp = ApiUrls.url + data.getString("icon");
                AppHelper.loadImage(this, operatorIcon, temp);

                operatorNameText.setText(data.getString("operator_name"));
                senderText.setText(data.getString("sender"));
                bankNameText.setText(data.getString("bank_name"));
                accountNumberText.setText(data.getString("account_number"));
                // txn_id is shown here with a prefix and no null check. It is shown again below,
                // without the prefix, as the request id.
                temp = "Tx. ID " + data.getString("txn_id");
                txnIdText.setText(temp);

                // The current time is the fallback if created_at does not parse.
                Date date = new Date();
                try {
                    temp = data.getString("created_at");
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(temp);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Converts 24-hour server time to a 12-hour display with an AM/PM marker, so
                // 14:05:09 becomes 02:05:09 PM.
                String datetime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                dateText.setText(datetime);

                // getString returns the text "null" for a JSON null. These checks therefore leave
                // such views at their layout text instead of printing null.
                temp = data.getString("bene_name");
                if (!temp.equals("null"))
                    beneficiaryNameText.setText(temp);
                temp = data.getString("ifsc");
                if (!temp.equals("null"))
                    ifscText.setText(temp);
                temp = data.getString("ref_no");
                if (!temp.equals("null"))
                    referenceNumberText.setText(temp);
                temp = data.getString("txn_id");
                // requestIdText holds the bare txn_id, which the receipt and dispute screens read
                // back.
                if (!temp.equals("null"))
                    requestIdText.setText(temp);
                try {
                    // Charges follow the same zero fallback and stripping rules as the amount, so
                    // 10.00 shows as 10.
                    tmpAmt = new BigDecimal(data.getString("charges"));
                } catch (Exception ignored) {
                    tmpAmt = BigDecimal.ZERO;
                }
                stripped = tmpAmt.signum() == 0
                        ? new BigDecimal(BigInteger.ZERO, 0)
                        : tmpAmt.stripTrailingZeros();
                chargesText.setText(stripped.toPlainString());
                messageText.setText(data.getString("message"));

            } catch (Exception e) {
                // Any failure, including a missing key, lands here and stops the filling of the
                // remaining views.
                e.printStackTrace();
            }
        }

        ViewHelper.setupViews(disputeButton,receiptButton);
    }

    /**
     * Builds the receipt from the text the views display, not from the JSON. Amount therefore
     * carries the two-decimal form and CCF carries the stripped charges.
     */
    public void onViewReceiptClick(View view) {
        Intent intent = new Intent(this, DMTReceipt.class);
        UiUtils.putTextExtra(beneficiaryNameText, intent, "BeneficiaryName");
        UiUtils.putTextExtra(accountNumberText, intent, "AccountNumber");
        UiUtils.putTextExtra(bankNameText, intent, "Bank");
        UiUtils.putTextExtra(ifscText, intent, "IFSCode");
        UiUtils.putTextExtra(amountText, intent, "Amount");
        UiUtils.putTextExtra(referenceNumberText, intent, "ReferenceNumber");
        UiUtils.putTextExtra(requestIdText, intent, "RequestID");
        UiUtils.putTextExtra(messageText, intent, "Message");
        UiUtils.putTextExtra(chargesText, intent, "CCF");
        UiUtils.putTextExtra(statusText, intent, "Status");
        UiUtils.putTextExtra(operatorNameText, intent, "Title");
        // The date goes in directly, trimmed, as the 12-hour display string.
        intent.putExtra("TxnDate",  dateText.getText().toString().trim());
        startActivity(intent);
    }

    public void onRaiseDisputeClick(View view) {
        Intent intent = new Intent(this, Dispute.class);
        // The dispute uses the request id view. It holds the bare txn_id, or its layout text if
        // txn_id was null.
        intent.putExtra("TransactionID",  requestIdText.getText().toString().trim());
        intent.putExtra("isDMT", true);
        startActivity(intent);
    }
}
