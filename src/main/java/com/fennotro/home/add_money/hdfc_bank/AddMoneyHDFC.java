/*
 * Screen for adding money to the wallet. It fetches the allowed minimum and maximum amount, then
 * lets the user type an amount or tap one of four preset chips. It checks the amount against those
 * limits and posts it to the add-money endpoint. Both requests report to one listener,
 * onValueChanged, which decides how to read a reply from requestState, so each request sets that
 * field just before it is sent. A successful payment reply carries a URL that is opened through an
 * app chooser with request code 0. The returned response string is then parsed by
 * checkPaymentStatus, which closes the screen on a success or submitted status.
 */
package com.fennotro.home.add_money.hdfc_bank;

import ui.ViewHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import network.ApiEndpoint;
import network.ApiResponseListener;
import app.network.AppHelper;
import app.text2.TextInputWatcher;

import com.fennotro.R;
import com.fennotro.reports.WalletSummary;

import base.BaseActivity;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import compat.ColorCompat;

public class AddMoneyHDFC extends BaseActivity implements ApiResponseListener {

    public EditText amountInput;
    public Button payButton;
    public TextView minAmountText;
    public TextView maxAmountText;

    public TextView chip20000Title;
    public TextView chip20000Value;

    // Amount limits from API
    public String minAmount = "";
    /**
     * Limits are kept as plain decimal strings and stay empty until the limits reply arrives;
     * onPayAmountClick parses them and treats an empty or unparsable value as 0.
     */
    public String maxAmount = "";

    // Request state
    public Integer requestState = 0;

    public final Integer limitsState = 1;

    /**
     * Must differ from limitsState, because the two replies are told apart only by this value.
     */
    public final Integer paymentState = 2;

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
     * Binds the views and fetches the amount limits with an empty request body.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_h_d_f_c);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.amountInput);
        payButton = findViewById(R.id.payButton);
        minAmountText = findViewById(R.id.minAmountText);
        maxAmountText = findViewById(R.id.maxAmountText);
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

        // Shows the maximum label before limits arrive; the label is replaced with the formatted
        // amount only if the limits reply carries a maximum.
        maxAmountText.setText(R.string.maximum_amount);

        // Set before send so that the reply, whenever it comes back, is read as limits.
        requestState = limitsState;
        HashMap<String, String> request = new HashMap<>();
        EncryptedPostRequest Request = new EncryptedPostRequest(this, this, ApiEndpoint.FUND_REQUEST_LIMITS, request, this, true);
        Request.send();

        ViewHelper.prepareViews(payButton, walletCard, chipBox2000, chipBox5000, chipBox10000, chipBox20000);

        Intent intent = getIntent();

        if (intent.hasExtra("isDMT")) {
            boolean isDMT = intent.getBooleanExtra("isDMT", false);
        }

        // ---- Amount Edit Text ----
        amountInput.addTextChangedListener(new TextInputWatcher(this, 11));
    }

    /**
     * Validates the typed amount in order: it must be positive, not below the minimum, and not
     * above the maximum when one is set. Only the first failure marks the field. For example, with
     * minAmount "100" and maxAmount "0", 50 fails the minimum and 150 passes; any larger amount
     * also passes, because a maximum of 0 disables the upper check.
     */
    public void onPayAmountClick(View view) {
        String amountStr = TextFieldUtils.trimmedText(amountInput);

        Double amount;
        try {
            amount = Double.parseDouble(amountStr);
        } catch (Exception e) {
            // Empty or non-numeric input becomes 0, which the first check rejects as no amount
            // entered.
            amount = 0.0;
        }

        Double min;
        try {
            min = Double.parseDouble(minAmount);
        } catch (Exception e) {
            // Before the limits reply arrives minAmount is empty, so the minimum falls back to 0
            // and never blocks.
            min = 0.0;
        }

        Double max;
        try {
            max = Double.parseDouble(maxAmount);
        } catch (Exception e) {
            max = 0.0;
        }

        Boolean isValid = true;
        if (amount.compareTo(0.0) <= 0) {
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
            // API call for proceed with payment
            requestState = paymentState;
            HashMap<String, String> request = new HashMap<>();
            // The field text is re-read, trimmed and encrypted, so the server receives the amount
            // as typed rather than the parsed double.
            request.put("amount", AppHelper.encrypt(amountInput.getText().toString().trim()));

            EncryptedPostRequest Request = new EncryptedPostRequest(this, this, ApiEndpoint.HDFC_ADD_MONEY, request, this, true);
            Request.send();
        }
    }

    /**
     * Dispatches on requestState, and replies flagged as errors are skipped. A limits reply fills
     * minAmount and maxAmount and their labels. A payment reply with status "1" carries the URL to
     * open; any other status carries a message that is shown as a toast.
     */
    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            if (requestState.compareTo(limitsState) == 0) {
                try {
                    JSONObject object = new JSONObject(result);

                    BigDecimal minLimit;
                    try {
                        // A missing or non-numeric minimum falls back to zero instead of
                        // abandoning the rest of the reply.
                        minLimit = new BigDecimal(object.getString("fund_request_lock"));
                    } catch (Exception e) {
                        minLimit = BigDecimal.ZERO;
                    }
                    // Zero is replaced by an unscaled 0 so it prints as "0". Other values drop
                    // trailing zeros: "500.00" becomes 5E+2, which toPlainString renders as "500",
                    // and "1000.50" gives "1000.5".
                    minLimit = (minLimit.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : minLimit.stripTrailingZeros();
                    minAmount = minLimit.toPlainString();

                    // The maximum is optional; without this key, maxAmount keeps its previous
                    // value and the label keeps its default text.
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
                // Runs even when parsing failed, so the minimum label is refreshed on every limits
                // reply, showing the current minAmount.
                minAmountText.setText(getResources().getString(R.string.minimum_amount, minAmount));
            } else if (requestState.compareTo(paymentState) == 0) {
                try {
                    JSONObject object = new JSONObject(result);

                    String status = object.getString("status");
                    if (status.equals("1")) {
                        // The payment URL arrives under the key "string".
                        String url = object.getString("string");

                        Uri webpage = Uri.parse(url);

                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.setData(webpage);
                        Intent chooser = Intent.createChooser(i, getResources().getString(R.string.pay_via));
                        // The chooser is started only if some app can handle the URL; otherwise
                        // the user is told no payment app was found.
                        if (chooser.resolveActivity(getPackageManager()) != null) {
                            // Request code 0 is the value onActivityResult checks for.
                            startActivityForResult(chooser, 0);
                        } else {
                            AppHelper.showStatusToast(this, 4, getResources().getString(R.string.no_payment_app_found));
                        }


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
     * Treats the toolbar up arrow as back, then lets the superclass report whether it handled
     * navigation.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Handles the return from the payment chooser. Only RESULT_OK and result code 11 are
     * processed, and other results leave the screen open. A null data intent is passed on as
     * "nothing", which has no key=value pair and so never closes the screen.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (RESULT_OK == resultCode || 11 == resultCode) {
                if (data != null) {
                    String response = data.getStringExtra("response");
                    ArrayList<String> dataList = new ArrayList<String>();
                    dataList.add(response);
                    checkPaymentStatus(dataList);
                } else {
                    ArrayList<String> dataList = new ArrayList<String>();
                    dataList.add("nothing");
                    checkPaymentStatus(dataList);
                }
            }
        }
    }

    /**
     * Reads a query-style string of key=value pairs joined by "&" and finishes the activity when
     * the Status key, compared in lower case, is success or submitted. For example,
     * "txnId=9&Status=SUCCESS" yields "success" and closes the screen. A null response becomes
     * "discard", which has no pair, so status stays empty and nothing happens. Only the list's
     * first element is read.
     */
    public final void checkPaymentStatus(ArrayList<String> dataList) {
        String response = dataList.get(0);
        if (response == null) response = "discard";
        String status = "";

        String[] _response_array = response.split("&");
        for (int i = 0; i < _response_array.length; i++) {
            String[] _response_values = _response_array[i].split("=");
            // Parts without an "=" are skipped. If Status appears twice, the last value wins, and
            // text after a second "=" in a part is dropped.
            if (_response_values.length >= 2) {
                if (_response_values[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = _response_values[1].toLowerCase();
                }
            }
        }

        if (status.equals("success") || status.equals("submitted")) {
            finish();
        }
    }

    public void onWalletSummaryClick(View view) {
        startActivity(new Intent(this, WalletSummary.class));
    }

    // --- Amount Chips ---
    public void on2000Click(View view) {
        // Copies the chip's displayed value into the amount field, then highlights that chip.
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
     * Draws one chip as selected and resets the other three, so each select method has to name all
     * four chips.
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
     * Both text views receive the same orange, so the order they are passed in does not change the
     * result.
     */
    public final void styleSelected(RoundRectView box, TextView title, TextView value) {
        box.setBorderColor(ColorCompat.getColor(this, R.color.orange));
        title.setTextColor(ColorCompat.getColor(this, R.color.orange));
        value.setTextColor(ColorCompat.getColor(this, R.color.orange));
    }

    /**
     * Restores the unselected look: a silver border and black text.
     */
    public final void styleUnselected(RoundRectView box, TextView title, TextView value) {
        box.setBorderColor(ColorCompat.getColor(this, R.color.silver));
        title.setTextColor(ColorCompat.getColor(this, android.R.color.black));
        value.setTextColor(ColorCompat.getColor(this, android.R.color.black));
    }

}
