/*
 * Runs an add-money screen where the user picks a preset amount or types one, checks it against
 * limits fetched from the server, and sends it in an encrypted request. onCreate sets requestType
 * and sends the limits request. onValueChanged turns the reply into plain-text minimum and maximum
 * strings, kept in minLockValue and maxLockValue. onPayAmountClick parses those strings back into
 * doubles to check the entry before sending. openUrl, the ResultHandler callback, launches a URL
 * through a browser chooser with request code 0. onActivityResult passes the returned response
 * text to handlePaymentResponse, which closes the screen on a success or submitted status.
 */
package com.fennotro.home.add_money.icici_bank;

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

import com.fennotro.R;
import com.fennotro.reports.WalletSummary;

import app.text2.TextInputWatcher;

import base.BaseActivity;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.ApiUrls;

import org.json.JSONObject;

import app.handlers.ResultHandler;

import compat.ColorCompat;

public class AddMoneyICICI extends BaseActivity implements ValueChangeListener, ResultHandler {

    /**
     * Holds the amount the user types or that a preset card fills in; onPayAmountClick reads it
     * back trimmed.
     */
    public EditText amountInput;
    public TextView minLockText;
    public TextView maxLockText;
    public Button payButton;
    public CardView infoCard;
    public RoundRectView amount2000Card;
    public RoundRectView amount5000Card;
    public RoundRectView amount10000Card;
    public RoundRectView amount20000Card;
    public TextView amount2000Label;
    public TextView amount2000Text;
    public TextView amount5000Label;
    public TextView amount5000Text;
    public TextView amount10000Label;
    public TextView amount10000Text;
    public TextView amount20000Label;
    public TextView amount20000Text;
    /**
     * Display forms of the limits from the limits reply; they stay empty until a reply is parsed,
     * and in onPayAmountClick an empty string parses to 0.0, which means no limit.
     */
    public String minLockValue = "";
    public String maxLockValue = "";
    /**
     * Names the request whose reply is awaited, so onValueChanged knows how to read it; only a
     * limits reply (addMoneyType) is handled here.
     */
    public Integer requestType = 0;
    public final Integer addMoneyType = 7;
    public Boolean isDmt = false;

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
     * Marks a card as chosen by turning its border and both labels red; setUnselectedStyle puts
     * back the border colour and black text.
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
            if (requestType.compareTo(addMoneyType) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    BigDecimal minLock;
                    // A missing or non-numeric fund_request_lock falls back to zero, so any
                    // positive amount then passes the minimum check.
                    try {
                        minLock = new BigDecimal(jsonObject.getString("fund_request_lock"));
                    } catch (Exception e) {
                        minLock = BigDecimal.ZERO;
                    }

                    BigDecimal minResult;
                    // Zero is built explicitly so it prints as "0"; other values lose trailing
                    // zeros, so "500.00" becomes 5E+2, which toPlainString prints as "500" rather
                    // than "5E+2".
                    if (minLock.signum() == 0) {
                        minResult = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        minResult = minLock.stripTrailingZeros();
                    }
                    minLockValue = minResult.toPlainString();

                    // The maximum is optional: without the key, maxLockValue keeps its earlier
                    // value and the maximum label is left unchanged.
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
                    e.printStackTrace();
                }
                minLockText.setText(getResources().getString(R.string.amount_should_be_minimum, minLockValue));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_icici);

        getSupportActionBar().setTitle(R.string.pay_request);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.amountInput);
        payButton = findViewById(R.id.payButton);
        minLockText = findViewById(R.id.minLockText);
        maxLockText = findViewById(R.id.maxLockText);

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

        // Until the limits reply arrives, the maximum label shows the raw resource text with no
        // value filled in.
        maxLockText.setText(R.string.amount_should_be_maximum);

        // requestType has to be set before sending, because onValueChanged picks its branch from
        // it; this request carries an empty parameter map.
        requestType = addMoneyType;
        HashMap<String, String> data = new HashMap<>();
        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(AddMoneyICICI.this, this, ApiUrls.fetch_limits, data, AddMoneyICICI.this, true);
        asyncRequest.send();

        ViewHelper.setupViews(payButton, infoCard, amount2000Card, amount5000Card, amount10000Card, amount20000Card);

        Intent intent = getIntent();
        // isDmt stays false unless the launching intent carries the isDMT extra; its value goes
        // into the payment request built in onPayAmountClick.
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        amountInput.addTextChangedListener(new TextInputWatcher(AddMoneyICICI.this, 12));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves the same as the back button.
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

    public void onPayAmountClick(View view) {

        String amount = TextFieldUtils.trimmedText(amountInput);

        // Text that is empty or not a number parses to 0.0 and is then reported as a missing
        // amount.
        Double amt;
        try {
            amt = Double.parseDouble(amount);
        } catch (Exception e) {
            amt = 0.0;
        }

        // The limits are parsed again from their display strings; an empty or unparsable string
        // becomes 0.0.
        Double fund_request_lock;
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
        // Checks run in order and only the first failure is shown. With a minimum of 100 and a
        // maximum of 50000, 75 fails the minimum check and 60000 fails the maximum check; a
        // maximum of 0 turns the upper check off.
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

        // Only an amount that passed every check reaches the request, which is built from the
        // trimmed input text and isDmt.
        if (valid) {
            EncryptedPostRequest asyncRequest = new EncryptedPostRequest(AddMoneyICICI.this, this, TextFieldUtils.trimmedText(amountInput), AddMoneyICICI.this, isDmt);
            asyncRequest.c();
        }
    }

    @Override
    public final void openUrl(String url, Boolean isWebView) {
        Uri urii = Uri.parse(url);

        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(urii);
        Intent chooser = Intent.createChooser(i, getResources().getString(R.string.please_select_browser));
        if (chooser.resolveActivity(getPackageManager()) != null) {
            try {
                startActivityForResult(chooser, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppHelper.showStatusToast(AddMoneyICICI.this, 4, getResources().getString(R.string.no_browser_application_found));
        }
    }

    /**
     * Only the first list element is read; null becomes "discard", which has no Status pair, so
     * the screen stays open.
     */
    public final void handlePaymentResponse(ArrayList<String> result) {
        String responseString = result.get(0);
        String status = "";
        if (responseString == null) {
            responseString = "discard";
        }

        // Reads the Status value out of an ampersand-separated key=value response
        String[] response = responseString.split("&");
        // Keys are compared without regard to case, and the last Status pair wins. For
        // "Status=SUCCESS&ref=9", status becomes "success". Pieces without "=" are skipped, and in
        // "Status=a=b" only "a" is kept.
        for (int i = 0; i < response.length; i++) {
            String[] equalStr = response[i].split("=");
            if (equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = equalStr[1].toLowerCase();
                }
            }
        }

        // Only success or submitted closes the screen; any other status, including none found,
        // leaves the user on it.
        if (status.equals("success") || status.equals("submitted")) {
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (RESULT_OK == resultCode || resultCode == 11) {
                if (data != null) {
                    // A result intent without a response extra yields null, which
                    // handlePaymentResponse treats as "discard".
                    String message = data.getStringExtra("response");
                    ArrayList<String> dt = new ArrayList<>();
                    dt.add(message);
                    handlePaymentResponse(dt);
                } else {
                    ArrayList<String> dt = new ArrayList<>();
                    dt.add("nothing");
                    handlePaymentResponse(dt);
                }
            }
        }
    }
}
