/*
 * Runs a collect-payment screen. The user enters a payment ID and an amount, checks the ID with
 * the server, then asks the server to start the payment, and the screen moves to PaymentCountdown
 * when it does. All three server calls come back through onValueChanged, which picks its parsing
 * branch from requestType, so each sender sets requestType just before sending. Limits are fetched
 * only when the launching intent hands in no amount; their plain-text forms in minLockValue and
 * maxLockValue drive the checks in onPayAmountClick. The pay button starts disabled, and only a
 * successful ID check enables it.
 */
package com.fennotro.home.add_money.icici_bank;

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

import com.fennotro.R;
import com.fennotro.reports.WalletSummary;

import base.BaseActivity;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.ApiUrls;

import org.json.JSONException;
import org.json.JSONObject;

import app.payment.ui.AmountTextWatcher;

import compat.ColorCompat;

public class CollectPayRequest extends BaseActivity implements ValueChangeListener {

    public EditText amountInput;
    public TextView minLockText;
    public TextView maxLockText;
    public Button payButton;
    public EditText upiInput;
    public LinearLayout amountLayout;
    /**
     * Display forms of the limits; they stay empty when no limits reply is parsed, and in
     * onPayAmountClick an empty string parses to 0.0, which means no limit.
     */
    public String minLockValue = "";
    public String maxLockValue = "";
    public TextView amount2000Label;
    public TextView amount2000Text;
    public TextView amount5000Label;
    public TextView amount5000Text;
    public TextView amount10000Label;
    public TextView amount10000Text;
    public TextView amount20000Label;
    public TextView amount20000Text;
    public RoundRectView amount2000Card;
    public RoundRectView amount5000Card;
    public RoundRectView amount10000Card;
    public RoundRectView amount20000Card;
    public CardView infoCard;
    /**
     * Shared tag naming the request whose reply is awaited; fetchLimitsType, initiatePaymentType
     * and validateVpaType each select one branch in onValueChanged.
     */
    public Integer requestType = 0;
    public final Integer fetchLimitsType = 7;
    public final Integer initiatePaymentType = 1;
    public final Integer validateVpaType = 2;
    public TextView hintText;
    public Boolean isDmt = false;
    /**
     * Shows the name returned by a successful ID check.
     */
    public TextView recipientNameText;

    /**
     * Each of the four select methods highlights one preset card and resets the other three, so
     * exactly one card looks selected after any preset tap.
     */
    public final void selectAmount2000() {
        setSelectedStyle(amount2000Card, amount2000Text, amount2000Label);
        setUnselectedStyle(amount5000Card, amount5000Text, amount5000Label);
        setUnselectedStyle(amount10000Card, amount10000Text, amount10000Label);
        setUnselectedStyle(amount20000Card, amount20000Text, amount20000Label);
    }

    public final void selectAmount5000() {
        setUnselectedStyle(amount2000Card, amount2000Text, amount2000Label);
        setSelectedStyle(amount5000Card, amount5000Text, amount5000Label);
        setUnselectedStyle(amount10000Card, amount10000Text, amount10000Label);
        setUnselectedStyle(amount20000Card, amount20000Text, amount20000Label);
    }

    public final void selectAmount10000() {
        setUnselectedStyle(amount2000Card, amount2000Text, amount2000Label);
        setUnselectedStyle(amount5000Card, amount5000Text, amount5000Label);
        setSelectedStyle(amount10000Card, amount10000Text, amount10000Label);
        setUnselectedStyle(amount20000Card, amount20000Text, amount20000Label);
    }

    public final void selectAmount20000() {
        setUnselectedStyle(amount2000Card, amount2000Text, amount2000Label);
        setUnselectedStyle(amount5000Card, amount5000Text, amount5000Label);
        setUnselectedStyle(amount10000Card, amount10000Text, amount10000Label);
        setSelectedStyle(amount20000Card, amount20000Text, amount20000Label);
    }

    /**
     * Marks a card as chosen with a red border and red labels; setUnselectedStyle puts back the
     * border colour and black text.
     */
    public final void setSelectedStyle(RoundRectView card, TextView amountText, TextView valueText) {
        card.setBorderColor(ColorCompat.getColor(this, R.color.red));
        amountText.setTextColor(ColorCompat.getColor(this, R.color.red));
        valueText.setTextColor(ColorCompat.getColor(this, R.color.red));
    }

    public final void setUnselectedStyle(RoundRectView card, TextView amountText, TextView valueText) {
        card.setBorderColor(ColorCompat.getColor(this, R.color.border_bg));
        amountText.setTextColor(ColorCompat.getColor(this, android.R.color.black));
        valueText.setTextColor(ColorCompat.getColor(this, android.R.color.black));
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {

        if (!isError) {
            if (requestType.compareTo(fetchLimitsType) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    BigDecimal minLock;
                    try {
                        // A missing or non-numeric fund_request_lock falls back to zero, so any
                        // positive amount passes the minimum check.
                        minLock = new BigDecimal(jsonObject.getString("fund_request_lock"));
                    } catch (Exception e) {
                        minLock = BigDecimal.ZERO;
                    }

                    BigDecimal minResult;
                    // Zero is built explicitly so it prints as "0"; other values lose trailing
                    // zeros, so "500.00" is printed as "500".
                    if (minLock.signum() == 0) {
                        minResult = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        minResult = minLock.stripTrailingZeros();
                    }
                    minLockValue = minResult.toPlainString();

                    // The maximum is optional: without the key, maxLockValue and its label keep
                    // their earlier state.
                    if (jsonObject.has("fund_request_max_lock")) {
                        BigDecimal maxLock;
                        try {
                            maxLock = new BigDecimal(jsonObject.getString("fund_request_max_lock"));
                        } catch (Exception e) {
                            maxLock = BigDecimal.ZERO;
                        }

                        BigDecimal maxResult;
                        if (maxLock.signum() == 0) {
                            maxResult = new BigDecimal(BigInteger.ZERO, 0);
                        } else {
                            maxResult = maxLock.stripTrailingZeros();
                        }
                        maxLockValue = maxResult.toPlainString();
                        maxLockText.setText(getResources().getString(R.string.amount_should_be_maximum, maxLockValue));
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON only has its stack trace printed; the minimum
                    // label below is still set from the current minLockValue.
                    e.printStackTrace();
                }
                minLockText.setText(getResources().getString(R.string.amount_should_be_minimum, minLockValue));
            } else if (requestType.compareTo(initiatePaymentType) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status "1" opens PaymentCountdown with the trimmed amount, the trimmed ID,
                    // and the app name and image read from the nested app object, then closes this
                    // screen. No package extra is added, so the countdown's open-app button stays
                    // hidden. Any other status shows an invalid-ID toast.
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject appObject = jsonObject.getJSONObject("app");
                        String app = appObject.getString("app");
                        String img = appObject.getString("img");
                        Intent intent = new Intent(CollectPayRequest.this, PaymentCountdown.class);
                        intent.putExtra("Amount", amountInput.getText().toString().trim());
                        intent.putExtra("UPIID", upiInput.getText().toString().trim());
                        intent.putExtra("app", app);
                        intent.putExtra("img", img);
                        startActivity(intent);
                        finish();
                    } else {
                        AppHelper.showStatusToast(CollectPayRequest.this, 3, getResources().getString(R.string.invalid_vpa));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(validateVpaType) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // Status "1" shows the returned name and enables paying; any other status
                    // shows the server's message in a toast and leaves the button as it was.
                    if (status.equals("1")) {
                        String name = jsonObject.getString("name");
                        recipientNameText.setText(name);
                        payButton.setEnabled(true);
                    } else {
                        String message = jsonObject.getString("message");
                        AppHelper.showStatusToast(CollectPayRequest.this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_pay_request);

        getSupportActionBar().setTitle(R.string.pay_request);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.amountInput);
        payButton = findViewById(R.id.payButton);
        minLockText = findViewById(R.id.minLockText);
        upiInput = findViewById(R.id.upiInput);
        maxLockText = findViewById(R.id.maxLockText);
        LinearLayout layout = findViewById(R.id.inputLayout);
        amountLayout = findViewById(R.id.amountLayout);

        amount2000Card = findViewById(R.id.amount2000Card);
        amount5000Card = findViewById(R.id.amount5000Card);
        amount10000Card = findViewById(R.id.amount10000Card);
        amount20000Card = findViewById(R.id.amount20000Card);

        amount2000Label = findViewById(R.id.amount2000Label);
        amount2000Text = findViewById(R.id.amount2000Text);

        amount5000Label = findViewById(R.id.amount5000Label);
        amount5000Text = findViewById(R.id.amount5000Text);

        amount10000Label = findViewById(R.id.amount10000Label);
        amount10000Text = findViewById(R.id.amount10000Text);

        amount20000Label = findViewById(R.id.amount20000Label);
        amount20000Text = findViewById(R.id.amount20000Text);

        infoCard = findViewById(R.id.infoCard);

        hintText = findViewById(R.id.hintText);

        recipientNameText = findViewById(R.id.recipientNameText);
        // Paying stays disabled until onValueChanged sees a successful ID check.
        payButton.setEnabled(false);
        ViewHelper.setupViews(payButton, infoCard, amount2000Card, amount5000Card, amount10000Card, amount20000Card, hintText);

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        // An amount passed in is fixed: the preset cards are hidden, the field is locked, and no
        // limits are fetched. minLockValue and maxLockValue therefore stay empty, and the only
        // check left is that the amount is positive.
        if (intent.hasExtra("Amount")) {

            String amount = intent.getStringExtra("Amount");
            amountInput.setText(amount);

            amountLayout.setVisibility(View.GONE);
            amountInput.setEnabled(false);

        } else {
            // requestType has to be set before sending so the reply is parsed as limits; the
            // request carries an empty parameter map.
            requestType = fetchLimitsType;
            HashMap<String, String> data = new HashMap<>();
            EncryptedPostRequest asyncRequest = new EncryptedPostRequest(CollectPayRequest.this, this, ApiUrls.fetch_limits, data, CollectPayRequest.this, true);
            asyncRequest.send();
        }

        amountInput.addTextChangedListener(new AmountTextWatcher(this, 0));
        upiInput.addTextChangedListener(new AmountTextWatcher(this, 1));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Each preset handler copies that card's visible amount text, trimmed, into the input and then
     * highlights the card.
     */
    public void on2000Click(View view) {
        amountInput.setText(amount2000Text.getText().toString().trim());
        selectAmount2000();
    }

    public void on5000Click(View view) {
        amountInput.setText(amount5000Text.getText().toString().trim());
        selectAmount5000();
    }

    public void on10000Click(View view) {
        amountInput.setText(amount10000Text.getText().toString().trim());
        selectAmount10000();
    }

    public void on20000Click(View view) {
        amountInput.setText(amount20000Text.getText().toString().trim());
        selectAmount20000();
    }

    public void onWalletSummaryClick(View v) {
        Intent intent = new Intent(this, WalletSummary.class);
        startActivity(intent);
    }

    /**
     * An empty ID field gets an error and focus. Otherwise the trimmed ID is encrypted under the
     * upi key and sent, with requestType set so the reply goes to the ID-check branch.
     */
    public void onValidateVPAClick(View view) {
        if (TextFieldUtils.textEquals(upiInput, "")) {
            upiInput.setError(getResources().getString(R.string.upi_id_is_required));
            upiInput.requestFocus();
        } else {
            requestType = validateVpaType;
            HashMap<String, String> data = new HashMap<>();
            data.put("upi", AppHelper.encrypt(upiInput.getText().toString().trim()));
            EncryptedPostRequest asyncRequest = new EncryptedPostRequest(CollectPayRequest.this, this, ApiUrls.validate_vpa, data, CollectPayRequest.this, true);
            asyncRequest.send();
        }
    }

    public void onPayAmountClick(View view) {

        String amount = TextFieldUtils.trimmedText(amountInput);

        Double amt;
        // Text that is empty or not a number parses to 0.0 and is reported as a missing amount.
        try {
            amt = Double.parseDouble(amount);
        } catch (Exception e) {
            amt = 0.0;
        }

        Double fund_request_lock;
        // The limits are parsed again from their display strings; an empty or unparsable string
        // becomes 0.0.
        try {
            fund_request_lock = Double.parseDouble(minLockValue);
        } catch (Exception e) {
            fund_request_lock = 0.0;
        }

        Double fund_request_max_lock;
        try {
            fund_request_max_lock = Double.parseDouble(maxLockValue);
        } catch (Exception e) {
            fund_request_max_lock = 0.0;
        }

        Boolean valid = true;
        // The ID is checked first, so an empty ID hides any amount error. The amount checks then
        // run in order: with a minimum of 100 and a maximum of 50000, 75 fails the minimum and
        // 60000 fails the maximum, and a maximum of 0 skips the upper check.
        if (TextFieldUtils.textEquals(upiInput, "")) {
            valid = false;
            upiInput.setError(getResources().getString(R.string.upi_id_is_required));
            upiInput.requestFocus();
        } else {
            if (amt.compareTo(0.0) <= 0) {
                valid = false;
                amountInput.setError(getResources().getString(R.string.amount_is_required));
                amountInput.requestFocus();
            } else if (amt.compareTo(fund_request_lock) < 0) {
                valid = false;
                amountInput.setError(getResources().getString(R.string.amount_should_be_minimum, minLockValue));
                amountInput.requestFocus();
            } else if (fund_request_max_lock.compareTo(0.0) > 0 && amt.compareTo(fund_request_max_lock) > 0) {
                valid = false;
                amountInput.setError(getResources().getString(R.string.amount_should_be_maximum, maxLockValue));
                amountInput.requestFocus();
            }
        }

        if (valid) {
            // Both fields go into the map encrypted, under the upi and amount keys;
            // fund_request_type is added only when the isDMT extra was true.
            requestType = initiatePaymentType;
            HashMap<String, String> data = new HashMap<>();
            TextFieldUtils.putEncrypted(upiInput, data, "upi");
            TextFieldUtils.putEncrypted(amountInput, data, "amount");
            if (isDmt) {
                data.put("fund_request_type", AppHelper.encrypt("2"));
            }
            EncryptedPostRequest asyncRequest = new EncryptedPostRequest(CollectPayRequest.this, this, ApiUrls.initiate_payment, data, CollectPayRequest.this, true);
            asyncRequest.send();
        }
    }
}
