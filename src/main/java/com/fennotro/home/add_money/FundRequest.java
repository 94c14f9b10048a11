/*
 * Runs a fund-request form through a chain of server calls that all report back to onValueChanged.
 * loadBanks fetches the retailer's own accounts, and that reply triggers the fetch of the company
 * accounts. A later submit sends the form. The single requestState field records which reply is
 * expected next, so it is always set just before each request. The three hidden TextViews hold the
 * ids and the code chosen through the pickers, and onSubmitClick reads them instead of the visible
 * labels.
 */
package com.fennotro.home.add_money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;
import com.fennotro.settings.CustomerBanks;
import com.google.android.material.textfield.TextInputLayout;

import app.home.listeners.FieldClickListener;
import app.home.listeners.ItemClickListener;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.KeyValuePair;
import app.network.ValueChangeListener;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fund request: the retailer reports money paid into a company account (cash, cheque, bank transfer, UPI ...) with
 * its reference number, to have it added to the wallet once approved. FieldClickListener opens the pickers and the
 * date picker, ItemClickListener keeps the picked bank ids and payment-mode code, DatePickedListener (kind 2) fills
 * the date. The extra isDMT sends the request for the money-transfer wallet.
 */
public class FundRequest extends BaseActivity implements ValueChangeListener {

    /** The month the date picker starts from until the date in the field is read. */
    public static int INITIAL_VALUE = 0;

    /**
     * Lists the retailer's own accounts, each labelled "name - account_number" by parseBanks.
     */
    public AutoCompleteTextView bankSelector;
    public AutoCompleteTextView toBankSelector;
    public AutoCompleteTextView paymentModeSelector;
    /** The id of the picked own bank account, the id of the picked company account and the payment-mode code. */
    public TextView fromBankView;
    public TextView toBankView;
    public TextView paymentModeView;
    public TextInputLayout utrLayout;
    public EditText utrInput;
    public EditText amountInput;
    public EditText dateInput;
    public EditText remarkInput;

    /** Routes each reply in onValueChanged; set before each request. */
    public Integer requestState = 0;
    /**
     * These boxed states are compared with compareTo, so the numeric values are matched rather
     * than the object references.
     */
    public final Integer stateFromBanks = 1;
    public final Integer stateToBanks = 2;
    public final Integer stateSubmit = 3;
    /**
     * Request code for CustomerBanks; onActivityResult matches it to reload both bank lists.
     */
    public final int REQUEST_ADD_BANK = 1111;

    /**
     * Stays false unless the launching intent carries the isDMT extra.
     */
    public Boolean isDmt = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);

        getSupportActionBar().setTitle(R.string.fund_request);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankSelector = findViewById(R.id.fromBankSelector);
        toBankSelector = findViewById(R.id.toBankSelector);
        paymentModeSelector = findViewById(R.id.paymentModeSelector);
        fromBankView = findViewById(R.id.fromBankView);
        toBankView = findViewById(R.id.toBankView);
        paymentModeView = findViewById(R.id.paymentModeView);
        utrLayout = findViewById(R.id.utrLayout);
        utrInput = findViewById(R.id.utrInput);
        amountInput = findViewById(R.id.fundAmountInput);
        dateInput = findViewById(R.id.dateInput);
        remarkInput = findViewById(R.id.remarkInput);

        // The labels in code order 1 to 12: ItemClickListener turns the picked label into its code.
        String[] paymentModes = {getString(R.string.string_00b4), getString(R.string.string_00c5), getString(R.string.string_02be),
                getString(R.string.string_03cd), getString(R.string.string_01f9), getString(R.string.string_045b),
                getString(R.string.string_0428), getString(R.string.string_045d), getString(R.string.string_00cf),
                getString(R.string.string_045f), getString(R.string.string_0384), getString(R.string.string_0304)};
        paymentModeSelector.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paymentModes));
        // "0" means that no payment mode has been picked yet. The labels map to codes 1 to 12, so
        // onSubmitClick can reject "0" as unpicked.
        paymentModeView.setText("0");

        // FieldClickListener kinds 0 to 3 open the own-bank picker, the company-bank picker, the
        // payment-mode picker and the date picker.
        bankSelector.setOnClickListener(new FieldClickListener(this, 0));
        toBankSelector.setOnClickListener(new FieldClickListener(this, 1));
        paymentModeSelector.setOnClickListener(new FieldClickListener(this, 2));
        dateInput.setOnClickListener(new FieldClickListener(this, 3));

        // ItemClickListener kind 0 handles the payment mode, kind 1 the own bank and kind 2 the
        // company bank, so each pick lands in the matching hidden view.
        paymentModeSelector.setOnItemClickListener(new ItemClickListener(this, 0));
        bankSelector.setOnItemClickListener(new ItemClickListener(this, 1));
        toBankSelector.setOnItemClickListener(new ItemClickListener(this, 2));

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        // Starts the request chain; the company-account list is only requested after the
        // own-account reply succeeds.
        loadBanks();
    }

    /** Loads the own bank accounts; their reply then loads the company accounts. */
    public final void loadBanks() {
        requestState = stateFromBanks;
        new EncryptedPostRequest(this, this, ApiUrls.GET_CUSTOMER_BANKS, new HashMap<String, String>(), this, true).send();
    }

    /** The accounts of a bank list reply as id and "bank - account number" pairs. */
    public final ArrayList<KeyValuePair> parseBanks(String result) {
        // If the reply is not a JSON array, the list comes back empty. If one entry lacks a key,
        // the entries read before it are kept and the rest are dropped. For example,
        // [{"id":"7","name":"SBI","account_number":"123"}] yields the pair ("7", "SBI - 123").
        ArrayList<KeyValuePair> banks = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                banks.add(new KeyValuePair(jsonObject.getString("id"),
                        jsonObject.getString("name") + " - " + jsonObject.getString("account_number")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return banks;
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // On an error reply nothing changes and requestState keeps its value, so a failed
        // own-account load never goes on to request the company accounts.
        if (isError) {
            return;
        }
        if (requestState.compareTo(stateFromBanks) == 0) {
            bankSelector.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, parseBanks(result)));
            // The reloaded list may not hold the earlier pick, so both the shown label and the
            // stored id are cleared and a stale id cannot be submitted.
            bankSelector.setText("");
            fromBankView.setText("");

            // The state is switched before the second request is sent, so that its reply takes the
            // company-account branch.
            requestState = stateToBanks;
            new EncryptedPostRequest(this, this, ApiUrls.BANK_DETAILS, new HashMap<String, String>(), this, true).send();
        } else if (requestState.compareTo(stateToBanks) == 0) {
            toBankSelector.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, parseBanks(result)));
        } else if (requestState.compareTo(stateSubmit) == 0) {
            // Code 1 closes the screen after a success toast; code 2 shows the failure message,
            // and any other reply shows the generic error and keeps the form open.
            if (TextFieldUtils.isCode(1, result)) {
                AppHelper.showStatusToast(this, 1, getResources().getString(R.string.fund_request_sent));
                finish();
            } else if (TextFieldUtils.isCode(2, result)) {
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.fund_request_failed));
            } else {
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.something_went_wrong));
            }
        }
    }

    public void onAddBankClick(View view) {
        Intent intent = new Intent(this, CustomerBanks.class);
        intent.putExtra("isFundRequest", true);
        // CustomerBanks is started with the isFundRequest extra; the request code brings control
        // back to onActivityResult.
        startActivityForResult(intent, REQUEST_ADD_BANK);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whenever CustomerBanks returns (an account chosen, or added and gone back) the lists are loaded again.
        if (requestCode == REQUEST_ADD_BANK) {
            loadBanks();
        }
    }

    /**
     * Checks the pickers, the reference, the amount and the date in that order, then sends the request.
     */
    public void onSubmitClick(View view) {
        // Empty or non-numeric text parses to 0.0, which the amount check below rejects. For
        // example, "abc" becomes 0.0 and "-5" is negative, so both show the amount error.
        Double amount;
        try {
            amount = Double.parseDouble(TextFieldUtils.trimmedText(amountInput));
        } catch (Exception e) {
            amount = 0.0;
        }

        // The checks run in a fixed order and only the first failure is reported; nothing is sent
        // until every check passes.
        if (fromBankView.getText().toString().isEmpty()) {
            AppHelper.showStatusToast(this, 4, getResources().getString(R.string.fund_request_select_from_bank));
        } else if (toBankView.getText().toString().isEmpty()) {
            AppHelper.showStatusToast(this, 4, getResources().getString(R.string.fund_request_select_to_bank));
        } else if (paymentModeView.getText().toString().equals("0")) {
            AppHelper.showStatusToast(this, 4, getResources().getString(R.string.fund_request_select_payment_mode));
        } else if (TextFieldUtils.textEquals(utrInput, "")) {
            utrInput.setError(getResources().getString(R.string.fund_request_enter_reference));
            utrInput.requestFocus();
        } else if (amount.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(R.string.enter_valid_amount));
            amountInput.requestFocus();
        } else if (TextFieldUtils.textEquals(dateInput, "")) {
            AppHelper.showStatusToast(this, 4, getResources().getString(R.string.fund_request_select_date));
        } else {
            // The ids and the mode code come from the hidden views and are encrypted here, while
            // the text fields are added through putEncrypted. The remark goes in even when it is
            // empty.
            HashMap<String, String> params = new HashMap<>();
            params.put("from_bank", AppHelper.encrypt(fromBankView.getText().toString()));
            params.put("to_bank", AppHelper.encrypt(toBankView.getText().toString()));
            params.put("payment_mode", AppHelper.encrypt(paymentModeView.getText().toString()));
            TextFieldUtils.putEncrypted(utrInput, params, "utr_number");
            TextFieldUtils.putEncrypted(amountInput, params, "amount");
            TextFieldUtils.putEncrypted(dateInput, params, "payment_date");
            TextFieldUtils.putEncrypted(remarkInput, params, "remark");
            // The fund_request_type key is sent only for the money-transfer wallet; otherwise the
            // key is absent.
            if (isDmt) {
                params.put("fund_request_type", AppHelper.encrypt("2"));
            }

            // Set before sending, so that the reply is read as a submit result.
            requestState = stateSubmit;
            new EncryptedPostRequest(this, this, ApiUrls.fundRequestUrl, params, this, true).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
