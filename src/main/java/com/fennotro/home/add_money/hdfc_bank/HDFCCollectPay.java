/*
 * Screen that collects money from a UPI ID. The user enters a UPI ID and validates it to see the
 * payee name, then submits an amount that is sent together with the ID. The pay button starts
 * disabled and is enabled only by a successful validation reply. Amount limits are fetched only
 * when no "Amount" extra arrives; with that extra, the field is filled, its layout hidden and the
 * field locked. All three requests report to onValueChanged, which uses requestState to tell the
 * replies apart. A successful pay reply hands the amount, UPI ID and app details to
 * PaymentCountdown and closes this screen.
 */
package com.fennotro.home.add_money.hdfc_bank;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import network.ApiEndpoint;
import network.ApiResponseListener;
import app.network.AppHelper;

import com.fennotro.R;
import com.fennotro.home.add_money.icici_bank.PaymentCountdown;
import com.fennotro.reports.WalletSummary;

import base.BaseActivity;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import fieldwatch.FieldWatcher;

import compat.ColorCompat;

public class HDFCCollectPay extends BaseActivity implements ApiResponseListener {

    // Widgets
    public EditText amountInput;
    public EditText upiInput;
    public Button payButton;
    public TextView minAmountText;
    public TextView maxAmountText;
    public TextView vpaStatusText;
    public TextView payeeNameText;
    public LinearLayout amountLayout;

    public TextView chip20000Title;
    public TextView chip20000Value;

    // Amount limits from API
    public String minAmount = "";
    /**
     * Stay empty when a fixed amount is passed in, since no limits request is sent then; both
     * parse to 0, so only the positive-amount check applies.
     */
    public String maxAmount = "";

    // Request state
    public Integer requestState = 0;

    /**
     * The three state values must be distinct, because they are the only thing that tells the
     * replies apart.
     */
    public final Integer limitsState = 7;
    public final Integer payState = 1;
    public final Integer validateVpaState = 2;

    /**
     * When true, the pay request also carries fund_request_type "2".
     */
    public Boolean isDMT = false;

    // --- Amount chips ---
    public CardView walletCard;

    public RoundRectView chipBox2000;
    public RoundRectView chipBox5000;
    public RoundRectView chipBox10000;
    public RoundRectView chipBox20000;

    public TextView chip2000Title;
    public TextView chip2000Value;
    public TextView chip5000Title;
    public TextView chip5000Value;
    public TextView chip10000Title;
    public TextView chip10000Value;

    /**
     * Binds the views and reads the optional isDMT and Amount extras. It then either locks in the
     * given amount or fetches the limits, and attaches watchers to both input fields.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_d_f_c_collect_pay);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.amountInput);
        payButton = findViewById(R.id.payButton);
        minAmountText = findViewById(R.id.minAmountText);
        upiInput = findViewById(R.id.upiInput);
        maxAmountText = findViewById(R.id.maxAmountText);
        LinearLayout payLinearLayout = findViewById(R.id.payLinearLayout);
        amountLayout = findViewById(R.id.amountLayout);
        chipBox2000 = findViewById(R.id.chipBox2000);
        chipBox5000 = findViewById(R.id.chipBox5000);
        chipBox10000 = findViewById(R.id.chipBox10000);
        chipBox20000 = findViewById(R.id.chipBox20000);

        chip2000Title = findViewById(R.id.chip2000Title);
        chip2000Value = findViewById(R.id.chip2000Value);
        chip5000Title = findViewById(R.id.chip5000Title);
        chip5000Value = findViewById(R.id.chip5000Value);
        chip10000Title = findViewById(R.id.chip10000Title);
        chip10000Value = findViewById(R.id.chip10000Value);
        chip20000Title = findViewById(R.id.chip20000Title);
        chip20000Value = findViewById(R.id.chip20000Value);
        walletCard = findViewById(R.id.walletCard);
        vpaStatusText = findViewById(R.id.vpaStatusText);
        payeeNameText = findViewById(R.id.payeeNameText);

        // Stays disabled until onValueChanged receives status "1" for a UPI ID validation.
        payButton.setEnabled(false);

        ViewHelper.prepareViews(payButton, walletCard, chipBox2000, chipBox5000, chipBox10000, chipBox20000, vpaStatusText);

        Intent intent = getIntent();

        if (intent.hasExtra("isDMT")) {
            isDMT = intent.getBooleanExtra("isDMT", false);
        }

        // A passed amount is fixed: amountLayout is hidden, the field is disabled and no limits
        // are fetched.
        if (intent.hasExtra("Amount")) {
            String dmt_fund_request_amount = intent.getStringExtra("Amount");

            amountInput.setText(dmt_fund_request_amount);
            amountLayout.setVisibility(View.GONE);
            amountInput.setEnabled(false);
        } else {
            // Set before send so the limits reply is routed to the limits branch.
            requestState = limitsState;
            HashMap<String, String> request = new HashMap<>();
            EncryptedPostRequest Request = new EncryptedPostRequest(this, this, ApiEndpoint.FUND_REQUEST_LIMITS, request, this, true);
            Request.send();
        }

        // ---- Amount Edit Text ----
        amountInput.addTextChangedListener(new FieldWatcher(this, 0));

        // ---- UPI Edit Text ---
        upiInput.addTextChangedListener(new FieldWatcher(this, 1));
    }

    /**
     * Checks in order that the UPI ID is present, the amount is positive, it is not below the
     * minimum, and it is not above a non-zero maximum; only the first failure is shown. For
     * example, with minAmount "100" and maxAmount "5000", 6000 passes the first three checks and
     * fails the maximum.
     */
    public void onPayAmountClick(View view) {
        String amountStr = TextFieldUtils.trimmedText(amountInput);

        Double amount;
        try {
            amount = Double.parseDouble(amountStr);
        } catch (Exception e) {
            // Empty or non-numeric text becomes 0 and is rejected as no amount entered.
            amount = 0.0;
        }

        Double min;
        try {
            min = Double.parseDouble(minAmount);
        } catch (Exception e) {
            // An empty minAmount, either before limits arrive or with a fixed amount, parses as 0,
            // so no minimum applies.
            min = 0.0;
        }

        Double max;
        try {
            max = Double.parseDouble(maxAmount);
        } catch (Exception e) {
            max = 0.0;
        }

        Boolean isValid = true;
        if (TextFieldUtils.textEquals(upiInput, "")) {
            isValid = false;
            upiInput.setError(getResources().getString(R.string.please_enter_upi_id));
            upiInput.requestFocus();
        } else if (amount.compareTo(0.0) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if (amount.compareTo(min) < 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.minimum_amount, minAmount));
            amountInput.requestFocus();
        } else if (max.compareTo(0.0) > 0 && amount.compareTo(max) > 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.maximum_amount, maxAmount));
            amountInput.requestFocus();
        }

        if (isValid) {
            requestState = payState;
            HashMap<String, String> request = new HashMap<>();

            // Both fields are sent encrypted, under the keys upi and amount.
            TextFieldUtils.putEncrypted(upiInput, request, "upi");
            TextFieldUtils.putEncrypted(amountInput, request, "amount");

            if (isDMT) {
                request.put("fund_request_type", AppHelper.encrypt("2"));
            }

            EncryptedPostRequest Request = new EncryptedPostRequest(this, this, ApiEndpoint.HDFC_COLLECT_PAY, request, this, true);
            Request.send();
        }
    }

    /**
     * Sends only the trimmed, encrypted UPI ID for validation; an empty field is flagged on screen
     * and no request is made.
     */
    public void onValidateVPAClick(View view) {
        if (TextFieldUtils.textEquals(upiInput, "")) {
            upiInput.setError(getResources().getString(R.string.please_enter_upi_id));
            upiInput.requestFocus();
        } else {
            requestState = validateVpaState;
            HashMap<String, String> request = new HashMap<>();
            request.put("upi", AppHelper.encrypt(upiInput.getText().toString().trim()));

            EncryptedPostRequest Request = new EncryptedPostRequest(this, this, ApiEndpoint.VALIDATE_VPA, request, this, true);
            Request.send();
        }
    }

    /**
     * Routes each reply not flagged as an error by requestState. The limits branch parses limits
     * as in AddMoneyHDFC, the pay branch hands off to PaymentCountdown, and the validation branch
     * shows the payee name and enables the pay button.
     */
    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            if (requestState.compareTo(limitsState) == 0) {
                try {
                    JSONObject object = new JSONObject(result);

                    BigDecimal minLimit;
                    try {
                        minLimit = new BigDecimal(object.getString("fund_request_lock"));
                    } catch (Exception e) {
                        minLimit = BigDecimal.ZERO;
                    }
                    // Zero becomes an unscaled 0 that prints as "0"; other values lose trailing
                    // zeros, so "2000.00" becomes "2000".
                    minLimit = (minLimit.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : minLimit.stripTrailingZeros();
                    minAmount = minLimit.toPlainString();

                    // Optional key; without it, maxAmount stays empty and the label is not
                    // changed.
                    if (object.has("fund_request_max_lock")) {
                        BigDecimal maxLimit;
                        try {
                            maxLimit = new BigDecimal(object.getString("fund_request_max_lock"));
                        } catch (Exception e) {
                            maxLimit = BigDecimal.ZERO;
                        }
                        maxLimit = (maxLimit.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : maxLimit.stripTrailingZeros();
                        maxAmount = maxLimit.toPlainString();

                        maxAmountText.setText(getResources().getString(R.string.maximum_amount, maxAmount));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Updated even when parsing failed, using whatever minAmount holds at that point.
                minAmountText.setText(getResources().getString(R.string.minimum_amount, minAmount));
            } else if (requestState.compareTo(payState) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");

                    if (status.equals("1")) {
                        // The app object supplies a name, an image and a package, which are passed
                        // to PaymentCountdown along with the amount and UPI ID as typed.
                        JSONObject app_object = object.getJSONObject("app");
                        String app = app_object.getString("app");
                        String img = app_object.getString("img");
                        String packageName = app_object.getString("package");

                        Intent intent = new Intent(this, PaymentCountdown.class);
                        intent.putExtra("Amount", amountInput.getText().toString().trim());
                        intent.putExtra("UPIID", upiInput.getText().toString().trim());
                        intent.putExtra("app", app);
                        intent.putExtra("img", img);
                        intent.putExtra("package", packageName);
                        startActivity(intent);
                        // Finishing removes this form from the back stack, so going back from the
                        // countdown does not return here.
                        finish();
                    } else {
                        // Any status other than "1" shows a generic error rather than a message
                        // from the server.
                        AppHelper.showStatusToast(this, 3, getResources().getString(R.string.something_went_wrong));
                    }

                } catch (JSONException e) {
                    // getString throws JSONException on a missing key, so a reply without app
                    // details ends here and nothing is launched.
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(validateVpaState) == 0) {
                try {
                    JSONObject object = new JSONObject(result);

                    String status = object.getString("status");
                    if (status.equals("1")) {
                        // Shows the payee name for the validated UPI ID; this is the only line in
                        // the class that enables the pay button.
                        String name = object.getString("name");
                        payeeNameText.setText(name);
                        payButton.setEnabled(true);
                    } else {
                        String message = object.getString("message");
                        AppHelper.showStatusToast(this, 3, message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The up arrow acts as back, then the superclass decides the return value.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onWalletSummaryClick(View view) {
        startActivity(new Intent(this, WalletSummary.class));
    }

    // --- Amount Chips ---
    public void on2000Click(View view) {
        // Copies the chip's displayed value into the amount field and highlights that chip.
        amountInput.setText(chip2000Value.getText().toString().trim());
        selectChip2000();
    }

    public void on5000Click(View view) {
        amountInput.setText(chip5000Value.getText().toString().trim());
        selectChip5000();
    }

    public void on10000Click(View view) {
        amountInput.setText(chip10000Value.getText().toString().trim());
        selectChip10000();
    }

    public void on20000Click(View view) {
        amountInput.setText(chip20000Value.getText().toString().trim());
        selectChip20000();
    }

    /**
     * Highlights one chip and resets the other three.
     */
    public final void selectChip2000() {
        styleSelected(chipBox2000, chip2000Value, chip2000Title);
        styleUnselected(chipBox5000, chip5000Value, chip5000Title);
        styleUnselected(chipBox10000, chip10000Value, chip10000Title);
        styleUnselected(chipBox20000, chip20000Value, chip20000Title);
    }

    public final void selectChip5000() {
        styleUnselected(chipBox2000, chip2000Value, chip2000Title);
        styleSelected(chipBox5000, chip5000Value, chip5000Title);
        styleUnselected(chipBox10000, chip10000Value, chip10000Title);
        styleUnselected(chipBox20000, chip20000Value, chip20000Title);
    }

    public final void selectChip10000() {
        styleUnselected(chipBox2000, chip2000Value, chip2000Title);
        styleUnselected(chipBox5000, chip5000Value, chip5000Title);
        styleSelected(chipBox10000, chip10000Value, chip10000Title);
        styleUnselected(chipBox20000, chip20000Value, chip20000Title);
    }

    public final void selectChip20000() {
        styleUnselected(chipBox2000, chip2000Value, chip2000Title);
        styleUnselected(chipBox5000, chip5000Value, chip5000Title);
        styleUnselected(chipBox10000, chip10000Value, chip10000Title);
        styleSelected(chipBox20000, chip20000Value, chip20000Title);
    }

    /**
     * Title and value receive the same color, so the order of those two arguments has no effect.
     */
    public final void styleSelected(RoundRectView box, TextView title, TextView value) {
        box.setBorderColor(ColorCompat.getColor(this, R.color.orange));
        title.setTextColor(ColorCompat.getColor(this, R.color.orange));
        value.setTextColor(ColorCompat.getColor(this, R.color.orange));
    }

    /**
     * A silver border and black text mark an unselected chip.
     */
    public final void styleUnselected(RoundRectView box, TextView title, TextView value) {
        box.setBorderColor(ColorCompat.getColor(this, R.color.silver));
        title.setTextColor(ColorCompat.getColor(this, android.R.color.black));
        value.setTextColor(ColorCompat.getColor(this, android.R.color.black));
    }
}
