package com.fennotro.home.add_money;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.appcompat.widget.RowActionClickListener;
import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.IconItem;
import app.network.ValueChangeListener;
import app.text2.ApiConfig;
import app.text2.TextInputWatcher;

import com.fennotro.R;
import com.fennotro.data.MyReceiver;
import com.fennotro.reports.WalletSummary;

import base.AlertBuilder;
import base.BaseActivity;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import ui.ViewHelper;
import compat.ColorCompat;

public class AddMoney extends BaseActivity implements ValueChangeListener {

    public TextView upiAppNameView;
    /**
     * These two are static, so every instance shares them. They are never assigned in this class;
     * it only reads them for the upi_app_name parameter and for the status dialog.
     */
    public static Drawable upiAppDrawable;
    public static String upiAppName = "";

    public ImageView upiAppIcon;
    public EditText amountInput;
    public TextView minLimitText;
    public TextView maxLimitText;
    public Button payButton;
    public LinearLayout upiAppLayout;
    public CardView paymentCard;

    /**
     * Holds one of the six state constants below. The default 0 matches none of them, so
     * onValueChanged ignores a reply that arrives before any request has set the state.
     */
    public Integer requestState = 0;

    /**
     * The states are boxed Integers and are always compared with compareTo, never by reference.
     * Their numeric values only need to be distinct.
     */
    public final Integer stateFetchDetails = 3;
    public final Integer stateFetchLimits = 7;
    public final Integer stateIntent = 5;
    public final Integer stateSuccess = 4;
    public final Integer statePending = 6;
    public final Integer stateFailed = 9;

    /**
     * Filled either from the IconItem extra or from the bank details reply. While payeeUpiId is
     * empty, onPayAmountClick refuses to start a payment.
     */
    public String payeeUpiId = "";
    public String payeeName = "";
    public String bankId = "";

    /**
     * minLimit and maxLimit stay empty until the limits reply arrives, and onPayAmountClick parses
     * empty as 0, which means no bound. transactionNote is set when the transaction id arrives; it
     * becomes the remark and the fallback UTR number.
     */
    public String minLimit = "";
    public String maxLimit = "";
    public String transactionNote = "";

    public TextView label10000;
    public TextView amount10000;
    public RoundRectView box10000;

    public TextView label20000;
    public TextView amount20000;
    public RoundRectView box20000;

    public TextView label2000;
    public TextView amount2000;
    public RoundRectView box2000;

    public TextView label5000;
    public TextView amount5000;
    public RoundRectView box5000;

    /**
     * A non-null selectedUpiApp pins the payment intent to that app's package. When isDmt is true,
     * every fund request gets an extra fund_request_type parameter.
     */
    public IconItem selectedUpiApp = null;
    public Boolean isDmt = false;

    /**
     * Paints the box border and both texts in the primary colour; applyNormalStyle below restores
     * a gray border and black text.
     */
    public final void applySelectedStyle(RoundRectView box, TextView amount, TextView label) {
        box.setBorderColor(ColorCompat.getColor(AddMoney.this, R.color.colorPrimary));
        amount.setTextColor(ColorCompat.getColor(AddMoney.this, R.color.colorPrimary));
        label.setTextColor(ColorCompat.getColor(AddMoney.this, R.color.colorPrimary));
    }
    public final void applyNormalStyle(RoundRectView box, TextView amount, TextView label) {
        box.setBorderColor(ColorCompat.getColor(AddMoney.this, R.color.gray));  // Regular border color
        amount.setTextColor(ColorCompat.getColor(AddMoney.this, android.R.color.black));
        label.setTextColor(ColorCompat.getColor(AddMoney.this, android.R.color.black));
    }

    /**
     * Each highlight method selects one preset box and resets the other three, so after any preset
     * click exactly one box is highlighted.
     */
    public final void highlight2000() {
        applySelectedStyle(box2000, amount2000, label2000);
        applyNormalStyle(box5000, amount5000, label5000);
        applyNormalStyle(box10000, amount10000, label10000);
        applyNormalStyle(box20000, amount20000, label20000);
    }

    public final void highlight5000() {
        applyNormalStyle(box2000, amount2000, label2000);
        applySelectedStyle(box5000, amount5000, label5000);
        applyNormalStyle(box10000, amount10000, label10000);
        applyNormalStyle(box20000, amount20000, label20000);
    }

    public final void highlight10000() {
        applyNormalStyle(box2000, amount2000, label2000);
        applyNormalStyle(box5000, amount5000, label5000);
        applySelectedStyle(box10000, amount10000, label10000);
        applyNormalStyle(box20000, amount20000, label20000);
    }

    public final void highlight20000() {
        applyNormalStyle(box2000, amount2000, label2000);
        applyNormalStyle(box5000, amount5000, label5000);
        applyNormalStyle(box10000, amount10000, label10000);
        applySelectedStyle(box20000, amount20000, label20000);
    }

    /**
     * Copies the text shown in the box into the input. The amount paid is whatever that text view
     * displays, not the number in the method name.
     */
    public void on2000Click(View view){
        String amount = amount2000.getText().toString().trim();
        amountInput.setText(amount);

        highlight2000();
    }

    public void on5000Click(View view) {
        String amount = amount5000.getText().toString().trim();
        amountInput.setText(amount);

        highlight5000();
    }

    public void on10000Click(View view) {
        String amount = amount10000.getText().toString().trim();
        amountInput.setText(amount);

        highlight10000();
    }

    public void on20000Click(View view) {
        String amount = amount20000.getText().toString().trim();
        amountInput.setText(amount);

        highlight20000();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);

        // Action bar setup
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = (EditText) findViewById(R.id.txtAmount);
        minLimitText = (TextView) findViewById(R.id.minLimit1);
        payButton = (Button) findViewById(R.id.payAmount);
        upiAppLayout = (LinearLayout) findViewById(R.id.UPILayout);
        upiAppIcon = (ImageView) findViewById(R.id.UPIIcon);
        upiAppNameView = (TextView) findViewById(R.id.appName);
        maxLimitText = (TextView) findViewById(R.id.maxLimit1);

        box2000 = findViewById(R.id.box_2000);
        box5000 = findViewById(R.id.box_5000);
        box10000 = findViewById(R.id.box_10000);
        box20000 = findViewById(R.id.box_20000);

        label2000 = findViewById(R.id.label_2000);
        amount2000 = findViewById(R.id.amount_2000);

        label5000 = findViewById(R.id.label_5000);
        amount5000 = findViewById(R.id.amount_5000);

        label10000 = findViewById(R.id.label_10000);
        amount10000 = findViewById(R.id.amount_10000);

        label20000 = findViewById(R.id.label_20000);
        amount20000 = findViewById(R.id.amount_20000);

        paymentCard = (CardView) findViewById(R.id.paymentCard);

        maxLimitText.setText(R.string.maximum_amount);
        // The UPI app row stays hidden unless a usable IconItem arrives in the intent.
        upiAppLayout.setVisibility(View.GONE);


        Intent intent = getIntent();

        // With an app extra, the payee fields come from it and the code goes straight to the
        // limits request. Without one, the details request goes first, and onValueChanged chains
        // the limits request after its reply.
        if (intent.hasExtra("UPIApp")) {
            selectedUpiApp = (IconItem) intent.getSerializableExtra("UPIApp");
            // If the extra is present but null, no request is sent at all. payeeUpiId then stays
            // empty and the pay button only shows the service-not-available toast.
            if (selectedUpiApp != null) {
                upiAppLayout.setVisibility(View.VISIBLE);

                upiAppNameView.setText(selectedUpiApp.name);
                AppHelper.loadImage(AddMoney.this, upiAppIcon, ApiConfig.iconBaseUrl + selectedUpiApp.image);

                payeeName = selectedUpiApp.bankName;
                payeeUpiId = selectedUpiApp.upiId;
                bankId = selectedUpiApp.id;

                requestState = stateFetchLimits;
                HashMap<String, String> params = new HashMap<>();
                new EncryptedPostRequest(AddMoney.this, AddMoney.this, ApiUrls.fundRequestLimitUrl, params, AddMoney.this, true).send();
            }
        } else {
            requestState = stateFetchDetails;
            HashMap<String, String> params = new HashMap<>();
            new EncryptedPostRequest(AddMoney.this, AddMoney.this, ApiUrls.bankDetailsUrl, params, AddMoney.this, true).send();
        }

        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        ViewHelper.applyClickEffect(payButton, paymentCard, box2000, box5000, box10000, box20000);

        amountInput.addTextChangedListener(new TextInputWatcher(AddMoney.this, 10));
    }

    /**
     * Any unparseable amount or limit becomes 0. The checks run in order and only the first
     * failure is reported. For example, "abc" parses to 0 and gives the invalid-amount error; 50
     * against a minimum of "100" gives the minimum error. A transaction id is requested in
     * stateIntent only when every check passes.
     */
    public void onPayAmountClick(View view) {
        Boolean valid = true;
        String amt = TextFieldUtils.trimmedText(amountInput);

        Double amount;
        try {
            amount = Double.parseDouble(amt);
        } catch (Exception e) {
            amount = 0.0;
        }

        Double minAmount;
        try {
            minAmount = Double.parseDouble(minLimit);
        } catch (Exception e) {
            minAmount = 0.0;
        }

        Double maxAmount;
        try {
            maxAmount = Double.parseDouble(maxLimit);
        } catch (Exception e) {
            maxAmount = 0.0;
        }

        // The payee check comes after the amount checks, so an amount below the minimum shows the
        // field error even when no payee is known.
        if (amount.compareTo(0.0) <= 0) {
            valid = false;
            amountInput.setError(getResources().getString(R.string.invalid_amount));
            amountInput.requestFocus();
        } else if (amount.compareTo(minAmount) < 0) {
            valid = false;
            amountInput.setError(getResources().getString(R.string.minimum_amount, new Object[]{minLimit}));
            amountInput.requestFocus();
        } else if (this.payeeUpiId.equals("")) {
            valid = false;
            AppHelper.showStatusToast(AddMoney.this, 3, getResources().getString(R.string.service_not_available));
        } else if (maxAmount.compareTo(0.0) > 0 && amount.compareTo(maxAmount) > 0) {
            valid = false;
            amountInput.setError(getResources().getString(R.string.maximum_amount, new Object[]{maxLimit}));
            amountInput.requestFocus();
        }

        if (valid) {
            requestState = stateIntent;
            HashMap<String, String> params = new HashMap<>();
            new EncryptedPostRequest(AddMoney.this, AddMoney.this, ApiUrls.transactionIdUrl, params, AddMoney.this, true).send();
        }
    }

    public void onWalletSummaryClick(View view) {
        startActivity(new Intent(AddMoney.this, WalletSummary.class));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when the chooser is launched; -1 is Activity.RESULT_OK.
        // Any other result, such as RESULT_CANCELED, reports nothing to the server.
        if (requestCode == 0 && (-1 == resultCode || resultCode == 11)) {
            if (data != null) {
                String response = data.getStringExtra("response");
                ArrayList<String> dataList = new ArrayList<>();
                dataList.add(response);
                handlePaymentResponse(dataList);
            } else {
                // A missing result intent is passed on as "nothing", which holds no key=value pair
                // and so ends as a failed submission.
                ArrayList<String> dataList = new ArrayList<>();
                dataList.add("nothing");
                handlePaymentResponse(dataList);
            }
        }
    }

    /**
     * Parses the UPI app response and reports the payment result to the server.
     */
    public final void handlePaymentResponse(ArrayList response) {
        // A null response becomes "discard", which like "nothing" has no '=' and leads to a failed
        // submission.
        String str = (String) response.get(0);
        if (str == null) {
            str = "discard";
        }

        String status = "";
        String approvalRef = "";
        String referenceNo = "";
        String txnId = "";
        String infoMessage = "";

        // The reply is read as '&'-separated key=value pairs, with keys matched
        // case-insensitively. For example, "txnId=AB1&Status=SUCCESS&ApprovalRefNo=77" gives
        // status "success", txnId "AB1" and approvalRef "77". A piece with an empty value, such as
        // "Status=", splits into one part and is treated like a piece with no '='.
        String[] resArray = str.split("&");
        for (int i = 0; i < resArray.length; i++) {
            String[] equalStr = resArray[i].split("=");
            if (equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = equalStr[1].toLowerCase();
                } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase())) {
                    approvalRef = equalStr[1];
                } else if (equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                    referenceNo = equalStr[1];
                } else if (equalStr[0].toLowerCase().equals("txnId".toLowerCase())) {
                    txnId = equalStr[1];
                }
            } else {
                // Any piece without a value sets this message. It does not stop the loop, so later
                // pairs are still read.
                infoMessage = "Payment cancelled by user.";
            }
        }

        // The literal text "null" from the app is cleared to an empty string.
        if (approvalRef.equals(null) || approvalRef.equals("null")) {
            approvalRef = "";
        }
        if (txnId.equals(null) || txnId.equals("null")) {
            txnId = "";
        }
        if (referenceNo.equals(null) || referenceNo.equals("null")) {
            referenceNo = "";
        }
        // If the app sent no approval reference, the note built from the transaction id is used
        // instead, so utr_number is filled once a note exists.
        if (approvalRef.equals("")) {
            approvalRef = transactionNote;
        }

        // "success" posts txn_status 1 and waits in stateSuccess. "submitted" posts 2 and waits in
        // statePending. Every other outcome, including no status at all, goes to
        // submitFailedTransaction with 3.
        if (status.equals("success")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("to_bank", AppHelper.encrypt(bankId));
            params.put("utr_number", AppHelper.encrypt(approvalRef));
            // The amount is read from the input again here, so it reflects the field's text at the
            // time the reply arrives.
            params.put("amount", AppHelper.encrypt(amountInput.getText().toString().trim()));
            params.put("upi_txn_id", AppHelper.encrypt(txnId));
            params.put("upi_ref_id", AppHelper.encrypt(referenceNo));
            params.put("remark", AppHelper.encrypt(transactionNote));
            params.put("txn_status", AppHelper.encrypt("1"));
            params.put("upi_app_name", AppHelper.encrypt(upiAppName));

            if (isDmt) {
                params.put("fund_request_type", AppHelper.encrypt("2"));
            }

            requestState = stateSuccess;
            new EncryptedPostRequest(AddMoney.this, AddMoney.this, ApiUrls.fundRequestUrl, params, AddMoney.this, true).send();
        } else if (status.equals("submitted")) {
            HashMap<String, String> params = new HashMap<>();
            params.put("to_bank", AppHelper.encrypt(bankId));
            params.put("utr_number", AppHelper.encrypt(approvalRef));
            params.put("amount", AppHelper.encrypt(amountInput.getText().toString().trim()));
            params.put("upi_txn_id", AppHelper.encrypt(txnId));
            params.put("upi_ref_id", AppHelper.encrypt(referenceNo));
            params.put("remark", AppHelper.encrypt(transactionNote));
            params.put("txn_status", AppHelper.encrypt("2"));
            params.put("upi_app_name", AppHelper.encrypt(upiAppName));

            if (isDmt) {
                params.put("fund_request_type", AppHelper.encrypt("2"));
            }

            requestState = statePending;
            new EncryptedPostRequest(AddMoney.this, AddMoney.this, ApiUrls.fundRequestUrl, params, AddMoney.this, true).send();
        } else if (status.equals("failure")) {
            submitFailedTransaction(approvalRef, txnId, referenceNo);
        } else {
            if ("Payment cancelled by user.".equals(infoMessage)) {
                submitFailedTransaction(approvalRef, txnId, referenceNo);
            } else {
                submitFailedTransaction(approvalRef, txnId, referenceNo);
            }
        }
    }

    /**
     * Sends the same fields as the success path, but with txn_status 3, and moves to stateFailed
     * so onValueChanged shows the failure dialog.
     */
    public final void submitFailedTransaction(String approvalRefNo, String txnId, String txnRef) {
        HashMap<String, String> params = new HashMap<>();
        params.put("to_bank", AppHelper.encrypt(bankId));
        params.put("utr_number", AppHelper.encrypt(approvalRefNo));
        params.put("amount", AppHelper.encrypt(amountInput.getText().toString().trim()));
        params.put("upi_txn_id", AppHelper.encrypt(txnId));
        params.put("upi_ref_id", AppHelper.encrypt(txnRef));
        params.put("remark", AppHelper.encrypt(transactionNote));
        params.put("txn_status", AppHelper.encrypt("3"));
        params.put("upi_app_name", AppHelper.encrypt(upiAppName));

        if (isDmt) {
            params.put("fund_request_type", AppHelper.encrypt("2"));
        }

        requestState = stateFailed;
        new EncryptedPostRequest(AddMoney.this, AddMoney.this, ApiUrls.fundRequestUrl, params, AddMoney.this, true).send();
    }

    @Override
    public final void onValueChanged(String result, boolean showProgress) {
        // The reply is interpreted according to requestState, which the sender set just before the
        // request.
        if (requestState.compareTo(stateFetchDetails) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // The value is discarded, but getString throws when "name" is missing. That skips
                // the three assignments below and leaves the payee fields empty.
                jsonObject.getString("name");
                payeeName = jsonObject.getString("ac_holder_name");
                payeeUpiId = jsonObject.getString("upi_id");
                bankId = jsonObject.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The limits request is sent even when the details reply could not be parsed, so the
            // limit labels still load.
            requestState = stateFetchLimits;
            HashMap<String, String> params = new HashMap<>();
            new EncryptedPostRequest(AddMoney.this, AddMoney.this, ApiUrls.fundRequestLimitUrl, params, AddMoney.this, true).send();
        } else if (requestState.compareTo(stateFetchLimits) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                // A missing or unparseable fund_request_lock becomes 0, which onPayAmountClick
                // treats as no minimum.
                BigDecimal lock;
                try {
                    lock = new BigDecimal(jsonObject.getString("fund_request_lock"));
                } catch (Exception e) {
                    lock = BigDecimal.ZERO;
                }

                // Zero is rebuilt at scale 0 so it prints "0". Other values lose their trailing
                // zeros: "1000.00" strips to 1E+3, and toPlainString prints it as "1000".
                if (lock.signum() == 0) {
                    lock = new BigDecimal(BigInteger.ZERO, 0);
                } else {
                    lock = lock.stripTrailingZeros();
                }
                this.minLimit = lock.toPlainString();

                // The maximum is replaced only when the key is present; otherwise maxLimit keeps
                // its earlier value, empty on first load.
                if (jsonObject.has("fund_request_max_lock")) {
                    BigDecimal maxLockBD;
                    try {
                        maxLockBD = new BigDecimal(jsonObject.getString("fund_request_max_lock"));
                    } catch (Exception e) {
                        maxLockBD = BigDecimal.ZERO;
                    }

                    if (maxLockBD.signum() == 0) {
                        maxLockBD = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        maxLockBD = maxLockBD.stripTrailingZeros();
                    }
                    this.maxLimit = maxLockBD.toPlainString();
                    this.maxLimitText.setText(this.getResources().getString(R.string.maximum_amount, new Object[]{this.maxLimit}));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when the JSON failed to parse, and then shows the minLimit held at that
            // time.
            this.minLimitText.setText(this.getResources().getString(R.string.minimum_amount, new Object[]{this.minLimit}));
        } else if (requestState.compareTo(stateIntent) == 0) {
            // Code 1 in this reply means the daily limit toast is shown. Any other reply is taken
            // whole as the transaction id and joined to the session userCode with "." to form
            // transactionNote.
            if (TextFieldUtils.isCode(1, result)) {
                AppHelper.showStatusToast(AddMoney.this, 4, getResources().getString(R.string.you_have_reached_the_daily_limit));
            } else {
                transactionNote = AppHelper.session.userCode + "." + result;
                String currentAmount = TextFieldUtils.trimmedText(amountInput);
                String payeeAddress = payeeUpiId;
                String payeeMerchantName = payeeName;
                String transactionRefId = transactionNote;
                // Rounds to two places with HALF_UP: "50" becomes "50.00" and "99.995" becomes
                // "100.00".
                String amount = (new BigDecimal(currentAmount)).setScale(2, RoundingMode.HALF_UP).toPlainString();
                // The tr parameter is the current time in milliseconds, while tn carries the
                // server-derived note that comes back as the fallback UTR.
                String transactionId = Long.toString(System.currentTimeMillis());

                // Build payment URI
                Uri paymentUri = Uri.parse("upi://pay").buildUpon()
                        .appendQueryParameter("mode", "04")
                        .appendQueryParameter("pa", payeeAddress)
                        .appendQueryParameter("pn", payeeMerchantName)
                        .appendQueryParameter("orgid", "000000")
                        .appendQueryParameter("tr", transactionId)
                        .appendQueryParameter("tn", transactionRefId)
                        .appendQueryParameter("am", amount)
                        .appendQueryParameter("cu", "INR")
                        .build();

                // Android 12 (API 31) and later require a mutability flag, so FLAG_IMMUTABLE is
                // added there. The IntentSender passed to createChooser notifies MyReceiver about
                // the chosen target.
                PendingIntent broadcastIntent = PendingIntent.getBroadcast(AddMoney.this, 0, new Intent(AddMoney.this, MyReceiver.class), Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);

                Intent upiPayIntent = new Intent();
                upiPayIntent.setAction("android.intent.action.VIEW");
                upiPayIntent.setData(paymentUri);

                // With a selected app, the VIEW intent is limited to its package; the chooser is
                // still used.
                if (selectedUpiApp != null) {
                    upiPayIntent.setPackage(selectedUpiApp.packageName);
                }

                Intent chooserIntent = Intent.createChooser(upiPayIntent, this.getResources().getString(R.string.pay_with), broadcastIntent.getIntentSender());
                // When nothing can handle the chooser, a toast is shown and no payment result will
                // arrive.
                if (chooserIntent.resolveActivity(getPackageManager()) != null) {
                    try {
                        // Request code 0 must match the check in onActivityResult, or the payment
                        // reply is ignored.
                        startActivityForResult(chooserIntent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppHelper.showStatusToast(AddMoney.this, 4, this.getResources().getString(R.string.no_upi_app_found));
                }
            }
        } else if (requestState.compareTo(stateSuccess) == 0) {
            // Only codes 1 and 2 open a dialog here; any other reply shows nothing.
            if (TextFieldUtils.isCode(1, result)) {
                showStatusDialog(this.getResources().getString(R.string.your_transaction_was_successful), "SUCCESS");
            } else if (TextFieldUtils.isCode(2, result)) {
                showStatusDialog(this.getResources().getString(R.string.transaction_failed), "FAILED");
            }
        } else if (requestState.compareTo(statePending) == 0) {
            if (TextFieldUtils.isCode(1, result)) {
                showStatusDialog(getResources().getString(R.string.you_are_currently_in_the_pending_table), "PENDING");
            } else if (TextFieldUtils.isCode(2, result)) {
                showStatusDialog(getResources().getString(R.string.your_transaction_is_pending), "PENDING");
            }
        } else if (requestState.compareTo(stateFailed) == 0) {
            // In the failed state, code 1 and code 2 show the same failure dialog.
            if (TextFieldUtils.isCode(1, result) || TextFieldUtils.isCode(2, result)) {
                showStatusDialog(getResources().getString(R.string.your_transaction_has_failed), "FAILED");
            }
        }
    }

    /**
     * Dialog shown after response received
     */
    public final void showStatusDialog(String title, String status) {
        // The status string picks the icon and its tint. A status outside the three handled values
        // keeps whatever icon the layout defines.
        AlertBuilder builder = new AlertBuilder(AddMoney.this);
        View dialogView = LayoutInflater.from(AddMoney.this).inflate(R.layout.status_dialog, null);

        TextView payeeNameText = (TextView) dialogView.findViewById(R.id.payeeName);
        TextView toVPA = (TextView) dialogView.findViewById(R.id.toVPA);
        TextView titleText = (TextView) dialogView.findViewById(R.id.message);
        TextView amountText = (TextView) dialogView.findViewById(R.id.amount);
        TextView appName = (TextView) dialogView.findViewById(R.id.appName);
        ImageView statusIcon = (ImageView) dialogView.findViewById(R.id.statusIcon);
        ImageView appIcon = (ImageView) dialogView.findViewById(R.id.appIcon);
        Button okButton = (Button) dialogView.findViewById(R.id.okButton);

        titleText.setText(title);

        if (status.equals("SUCCESS")) {
            statusIcon.setImageResource(R.drawable.check_cirlce);
            statusIcon.setColorFilter(ColorCompat.getColor(AddMoney.this, R.color.green));
        } else if (status.equals("FAILED")) {
            statusIcon.setImageResource(R.drawable.close_circle);
            statusIcon.setColorFilter(ColorCompat.getColor(AddMoney.this, android.R.color.holo_red_dark));
        } else if (status.equals("PENDING")) {
            statusIcon.setImageResource(R.drawable.pending);
            statusIcon.setColorFilter(ColorCompat.getColor(AddMoney.this, R.color.light_blue));
        }

        // The details shown are the activity's current fields and input text, not copies taken
        // when the payment started.
        payeeNameText.setText(payeeName);
        toVPA.setText(payeeUpiId);
        amountText.setText(amountInput.getText().toString().trim());
        appName.setText(upiAppName);
        appIcon.setImageDrawable(upiAppDrawable);

        builder.setView(dialogView);
        builder.setCancelable(false);
        Dialog alertDialog = builder.create();
        alertDialog.show();

        // The OK button listener is attached after show(), using the dialog created just above.
        okButton.setOnClickListener(new RowActionClickListener(27, AddMoney.this, alertDialog));
        ViewHelper.applyClickEffect(okButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation acts like Back, and the result of the super call is returned unchanged.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
