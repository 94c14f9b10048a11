package com.fennotro.home.add_money.razorpay;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import ui.ViewHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AsyncRequest;
import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;
import com.fennotro.reports.WalletSummary;

import app.text2.ActionHandler;
import app.text2.TextInputWatcher;
import app.text2.UiUtils;
import app.text2.ViewActionHandler;

import base.BaseActivity;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import org.json.JSONObject;

import compat.ColorCompat;

/**
 * Both of its AsyncRequest replies arrive in onValueChanged, told apart only by requestCode.
 */
public class RazorpayAddMoneyUPI extends BaseActivity implements ValueChangeListener {

    public TextView minLockText;
    public EditText amountInput;
    public Button payButton;

    public LinearLayout methodLayout, amountLayout;

    public RoundRectView btn_2000, btn_5000, btn_10000, btn_20000;
    public TextView tv_2000, tv_5000, tv_10000, tv_20000;
    public TextView tv_amt_2000, tv_amt_5000, tv_amt_10000, tv_amt_20000;

    /**
     * Empty until a FUND_LOCK reply arrives, and still empty when the amount comes from the
     * Intent. onPayAmountClick then reads both as 0, so only a positive amount is required.
     */
    public String minLock = "", maxLock = ""; // Fetched from API
    public TextView vpaText, maxLockText;
    public CardView amountCard;

    /**
     * Names the pending request: REQUEST_VPA from onCreate, then REQUEST_FUND_LOCK if limits are
     * fetched.
     */
    public Integer requestCode = 0;
    public final Integer REQUEST_FUND_LOCK = 1, REQUEST_VPA = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razorpay_add_money_upi);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.etAmount);
        payButton = findViewById(R.id.btnPayAmount);
        minLockText = findViewById(R.id.tvMinLock);
        vpaText = findViewById(R.id.vpaText);
        amountLayout = findViewById(R.id.amountLayout);
        methodLayout = findViewById(R.id.bankSelectionContainer);

        maxLockText = findViewById(R.id.tvMaxLock);

        btn_2000 = findViewById(R.id.btn_2000);
        btn_5000 = findViewById(R.id.btn_5000);
        btn_10000 = findViewById(R.id.btn_10000);
        btn_20000 = findViewById(R.id.btn_20000);

        tv_2000 = findViewById(R.id.tv_2000);
        tv_amt_2000 = findViewById(R.id.tv_amt_2000);

        tv_5000 = findViewById(R.id.tv_5000);
        tv_amt_5000 = findViewById(R.id.tv_amt_5000);

        tv_10000 = findViewById(R.id.tv_10000);
        tv_amt_10000 = findViewById(R.id.tv_amt_10000);

        tv_20000 = findViewById(R.id.tv_20000);
        tv_amt_20000 = findViewById(R.id.tv_amt_20000);

        amountCard = findViewById(R.id.amountCard);

        // Set before any limit is known; a FUND_LOCK reply carrying fund_request_max_lock replaces
        // it with the formatted maximum.
        maxLockText.setText(R.string.max_amount_lock);

        ViewHelper.setClickListeners(payButton, amountCard, btn_2000, btn_5000, btn_10000, btn_20000);

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            Boolean isDMT = intent.getBooleanExtra("isDMT", false);
        }

        // The VPA is fetched first; the limit request, if any, is sent only after this reply
        // reports status "1".
        requestCode = REQUEST_VPA;
        HashMap<String, String> params = new HashMap<>();
        new AsyncRequest(this, this, ApiUrls.VPA, params, this, true).execute();

        amountInput.addTextChangedListener(new TextInputWatcher(this, 14));
    }

    @Override
    public final void onValueChanged(String result, boolean status) {
        // Replies are processed only when status is false; with true this method does nothing.
        if (!status) {
            if (requestCode.compareTo(REQUEST_FUND_LOCK) == 0) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    BigDecimal fundReqLock;
                    try {
                        fundReqLock = new BigDecimal(jObj.getString("fund_request_lock"));
                    } catch (Exception e) {
                        fundReqLock = BigDecimal.ZERO;
                    }
                    // Zero prints as "0", and other values lose trailing zeros; for example,
                    // "1000.00" becomes "1000" through toPlainString.
                    fundReqLock = (fundReqLock.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : fundReqLock.stripTrailingZeros();

                    minLock = fundReqLock.toPlainString();

                    if (jObj.has("fund_request_max_lock")) {
                        BigDecimal fundReqMaxLock;
                        try {
                            fundReqMaxLock = new BigDecimal(jObj.getString("fund_request_max_lock"));
                        } catch (Exception e) {
                            fundReqMaxLock = BigDecimal.ZERO;
                        }
                        fundReqMaxLock = (fundReqMaxLock.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : fundReqMaxLock.stripTrailingZeros();

                        maxLock = fundReqMaxLock.toPlainString();

                        maxLockText.setText(getResources().getString(R.string.max_amount_lock, maxLock));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // This sits outside the try block, so the label is set even when the JSON could
                // not be parsed.
                minLockText.setText(getResources().getString(R.string.lock_amount, minLock));
            } else if (requestCode.compareTo(REQUEST_VPA) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("1")) {
                        String vpa = jsonObject.getString("vpa");
                        vpaText.setText(vpa);

                        // Get amount over here
                        Intent i = getIntent();
                        // With a preset amount, the input is filled and disabled and the presets
                        // and method section are hidden. No FUND_LOCK request is made, so no min
                        // or max check applies later.
                        if(i.hasExtra("Amount")) {
                            String amount = i.getStringExtra("Amount");
                            amountInput.setText(amount);
                            amountLayout.setVisibility(View.GONE);
                            methodLayout.setVisibility(View.GONE);

                            amountInput.setEnabled(false);
                        } else {
                            // requestCode must change before the request so that its reply is
                            // parsed as limits rather than as another VPA.
                            requestCode = REQUEST_FUND_LOCK;
                            HashMap<String, String> params = new HashMap<>();
                            new AsyncRequest(this, this, ApiUrls.FUND_LOCK, params, this, true).execute();
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        // For any status other than "1", the server message is shown in a dialog
                        // that cannot be dismissed by cancelling, with an OK and a cancel button.
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        builder.setTitle(getResources().getString(R.string.error));
                        builder.setMessage(message);
                        builder.cancelable = false;
                        builder.animationRes = 2131951621;
                        builder.setPositiveButton(getResources().getString(R.string.ok), R.drawable.ic_approve, new ViewActionHandler(this, 14));
                        builder.setNeutralButton(getResources().getString(R.string.cancel), R.drawable.ic_cancel, new ActionHandler(this, 11));
                        ActionCallback dialog = builder.build();
                        dialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        dialog.show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks stop at the first failure, in this order: the amount is positive, it is at least
     * minLock, a VPA is shown, and it is at most maxLock when that is above 0. An over-limit
     * amount with no VPA therefore reports the missing VPA.
     */
    public void onPayAmountClick(View v) {

        Double amount = 0.0, min, max;

        String amount_txt = TextFieldUtils.trimmedText(amountInput);

        try {
            amount = Double.parseDouble(amount_txt);
        } catch (Exception e) {
        }

        try {
            min = Double.parseDouble(minLock);
        } catch (Exception e) {
            min = 0.0;
        }

        try {
            max = Double.parseDouble(maxLock);
        } catch (Exception e) {
            max = 0.0;
        }

        Boolean isValidate = true;

        if (amount.compareTo(0.0) <= 0) {
            isValidate = false;
            amountInput.setError(getResources().getString(R.string.enter_valid_amount));
            amountInput.requestFocus();
        } else if (amount.compareTo(min) < 0) {
            isValidate = false;
            String message = getResources().getString(R.string.lock_amount, minLock);
            amountInput.setError(message);
            amountInput.requestFocus();
        } else if (UiUtils.isEmpty(vpaText, "")) {
            isValidate = false;
            AppHelper.showStatusToast(this, 3, getResources().getString(R.string.please_add_your_vpa));
        } else if ((max.compareTo(0.0) > 0) && (amount.compareTo(max) > 0)) {
            isValidate = false;
            String message = getResources().getString(R.string.max_amount_lock, maxLock);
            amountInput.setError(message);
            amountInput.requestFocus();
        } else {
            isValidate = true;
        }

        if (isValidate) {
            String upiLink = "upi://pay";

            // The payee name is the session's first and last name joined by one space.
            String payeeName = AppHelper.session.firstName + " " + AppHelper.session.lastName;
            String payeeUPI = vpaText.getText().toString().trim();
            String amount1 = amountInput.getText().toString().trim();

            // Build the complete UPI link
            Uri uri = Uri.parse(upiLink).buildUpon()
                    .appendQueryParameter("pa", payeeUPI)
                    .appendQueryParameter("pn", payeeName)
                    .appendQueryParameter("am", amount1)
                    .build();

            // Create an Intent to open the UPI payment app
            Intent upiPaymentIntent = new Intent();
            upiPaymentIntent.setAction(Intent.ACTION_VIEW);
            upiPaymentIntent.setData(uri);

            // Create a chooser intent to let the user choose the UPI payment app
            Intent chooserIntent = Intent.createChooser(upiPaymentIntent, getResources().getString(R.string.choose_upi_payment_app));

            // Check if there are apps available to handle the UPI payment intent
            if (chooserIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    startActivityForResult(chooserIntent, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppHelper.showStatusToast(this, 4, getResources().getString(R.string.no_upi_app_found));
            }
        }
    }

    public void onWalletSummaryClick(View v) {
        startActivity(new Intent(this, WalletSummary.class));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Only results for request code 0 with resultCode -1 (Activity.RESULT_OK) or 11 are read; the
     * parameter requestCode hides the field of the same name. With no data, the placeholder
     * "nothing" has no status pair, so the screen stays open.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && (-1 == resultCode || resultCode == 11)) {
            if (data != null) {
                String response = data.getStringExtra("response");
                ArrayList<String> dataList = new ArrayList<>();
                dataList.add(response);
                handleUpiResult(dataList);
            } else {
                ArrayList<String> dataList = new ArrayList<>();
                dataList.add("nothing");
                handleUpiResult(dataList);
            }

        }
    }

    /**
     * Splits a key=value&... reply, matches the key "status" in any letter case and lower-cases
     * its value. Pairs without "=" are skipped, and a later status overrides an earlier one.
     * Example: "txnId=1&Status=SUCCESS" gives "success", so the screen closes; a null reply
     * becomes "discard" and leaves it open.
     */
    public final void handleUpiResult(ArrayList<String> data) {
        String str = data.get(0);
        String status = "";
        if(str==null) str = "discard";
        String[] response = str.split("&");
        for (int i = 0; i < response.length; i++) {
            String[] equalStr = response[i].split("=");
            if(equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = equalStr[1].toLowerCase();
                }
            }
        }

        if (status.equals("success") || status.equals("submitted")) {
            finish();
        }
    }

    /**
     * The selected look uses colorPrimary for the border and both texts; resetAmountCard restores
     * the colorPrimaryDark border and black text.
     */
    public final void highlightAmountCard(RoundRectView card, TextView amountTxt, TextView currencyTxt) {
        card.setBorderColor(ColorCompat.getColor(this, R.color.colorPrimary));
        amountTxt.setTextColor(ColorCompat.getColor(this, R.color.colorPrimary));
        currencyTxt.setTextColor(ColorCompat.getColor(this, R.color.colorPrimary));
    }

    public final void resetAmountCard(RoundRectView card, TextView amountTxt, TextView currencyTxt) {
        card.setBorderColor(ColorCompat.getColor(this, R.color.colorPrimaryDark));
        amountTxt.setTextColor(ColorCompat.getColor(this, android.R.color.black));
        currencyTxt.setTextColor(ColorCompat.getColor(this, android.R.color.black));
    }

    /**
     * Highlights one card and resets the other three, so at most one preset appears selected.
     */
    public final void highlight2000Card() {
        highlightAmountCard(btn_2000, tv_amt_2000, tv_2000);
        resetAmountCard(btn_5000, tv_amt_5000, tv_5000);
        resetAmountCard(btn_10000, tv_amt_10000, tv_10000);
        resetAmountCard(btn_20000, tv_amt_20000, tv_20000);
    }

    public final void highlight5000Card() {
        resetAmountCard(btn_2000, tv_amt_2000, tv_2000);
        highlightAmountCard(btn_5000, tv_amt_5000, tv_5000);
        resetAmountCard(btn_10000, tv_amt_10000, tv_10000);
        resetAmountCard(btn_20000, tv_amt_20000, tv_20000);
    }

    public final void highlight10000Card() {
        resetAmountCard(btn_2000, tv_amt_2000, tv_2000);
        resetAmountCard(btn_5000, tv_amt_5000, tv_5000);
        highlightAmountCard(btn_10000, tv_amt_10000, tv_10000);
        resetAmountCard(btn_20000, tv_amt_20000, tv_20000);
    }

    public final void highlight20000Card() {
        resetAmountCard(btn_2000, tv_amt_2000, tv_2000);
        resetAmountCard(btn_5000, tv_amt_5000, tv_5000);
        resetAmountCard(btn_10000, tv_amt_10000, tv_10000);
        highlightAmountCard(btn_20000, tv_amt_20000, tv_20000);
    }

    /**
     * Copies the card's amount label into the input and marks that card; this label text is what
     * validation and the UPI link then use.
     */
    public void on2000Click(View view) {
        amountInput.setText(tv_amt_2000.getText().toString().trim());
        highlight2000Card();
    }

    public void on5000Click(View view) {
        amountInput.setText(tv_amt_5000.getText().toString().trim());
        highlight5000Card();
    }

    public void on10000Click(View view) {
        amountInput.setText(tv_amt_10000.getText().toString().trim());
        highlight10000Card();
    }

    public void on20000Click(View view) {
        amountInput.setText(tv_amt_20000.getText().toString().trim());
        highlight20000Card();
    }
}
