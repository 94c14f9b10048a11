/*
 * Collects a new beneficiary for the remitter mobile passed in by intent and posts it. The bank
 * list is fetched as soon as the screen opens and feeds an autocomplete field. The typed bank must
 * match one of those names before the add request is sent with that bank's bankId. pendingRequest
 * tells onValueChanged whether a reply is the bank list or the add result. The add reply either
 * finishes at once with RESULT_OK, or for status "4" opens DMTVerificationCode and finishes with
 * RESULT_OK when that screen returns OK.
 */
package com.fennotro.banking.dmt;

import com.fennotro.R;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.dmt.ui.DmtBeneficiaryItem;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

import app.text2.UiUtils;

import com.google.android.material.textfield.TextInputEditText;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMTAddBeneficiary extends BaseActivity implements ValueChangeListener {

    /**
     * 0 matches neither REQUEST_BANKS nor REQUEST_ADD, so no reply is handled before the first
     * send.
     */
    public Integer pendingRequest = 0;
    public final Integer REQUEST_BANKS = 1, REQUEST_ADD = 2;

    public String remitterMobile;
    /**
     * Rebuilt on every bank-list reply. It is empty rather than null when that reply has a status
     * other than "1", so onAddClick then rejects every bank name.
     */
    public ArrayList<DmtBeneficiaryItem> banks;

    public TextInputEditText firstNameField, lastNameField, accountNumberField, ifscField;
    public Button addButton;
    public AutoCompleteTextView bankField;
    public TextView bankIdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banking_dmt_add_beneficiary);

        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        firstNameField = findViewById(R.id.firstNameField);
        ifscField = findViewById(R.id.ifscField);
        accountNumberField = findViewById(R.id.accountNumberField);
        lastNameField = findViewById(R.id.lastNameField);
        bankField = findViewById(R.id.bankAutoComplete);
        addButton = findViewById(R.id.addButton);
        bankIdView = findViewById(R.id.bankIdView);

        Intent i = getIntent();
        // remitterMobile stays null if the extra is absent.
        if (i.hasExtra("MobileNumber")) {
            remitterMobile = i.getStringExtra("MobileNumber");
        }

        // Upper-cases the input and stops it at 11 characters, so a 12th typed character is
        // dropped. Together with the under-11 check in onAddClick, only exactly 11 characters
        // pass.
        ifscField.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        // Set before sending so that the reply builds the bank list. This request carries no
        // parameters.
        pendingRequest = REQUEST_BANKS;
        new EncryptedPostRequest(DMTAddBeneficiary.this, DMTAddBeneficiary.this, ApiUrls.banksUrl, new HashMap<>(), DMTAddBeneficiary.this, true).send();

        ViewHelper.applyPressEffect(addButton);
    }

    @Override
    public void onValueChanged(String result, boolean isRefresh) {
        // When the flag is true, the reply is skipped entirely.
        if (!isRefresh) {
            if (pendingRequest.compareTo(REQUEST_BANKS) == 0) {
                // Created before parsing, so banks parsed before a failure partway through the
                // array are kept.
                banks = new ArrayList<>();
                try {
                    JSONObject mainObject = new JSONObject(result);
                    String status = mainObject.getString("status");

                    if (status.equals("1")) {
                        JSONArray bankArray = mainObject.getJSONArray("data");

                        for (int i = 0; i < bankArray.length(); i++) {

                            JSONObject bankObject = bankArray.getJSONObject(i);
                            String name = bankObject.getString("name");
                            // ifscGlobal is the value later copied into the IFSC field when this
                            // bank is picked.
                            String ifsc = bankObject.getString("ifscGlobal");
                            String bankId = bankObject.getString("bankId");

                            DmtBeneficiaryItem item = new DmtBeneficiaryItem();
                            item.name = name;
                            item.ifsc = ifsc;
                            item.bankId = bankId;

                            banks.add(item);
                        }
                    } else {
                        String message = mainObject.getString("message");
                        AppHelper.showStatusToast(DMTAddBeneficiary.this, 3, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter is set even after an error, using whatever banks were parsed.
                ArrayAdapter<DmtBeneficiaryItem> adapter = new ArrayAdapter<DmtBeneficiaryItem>(this, R.layout.autocomplete_dropdown_item, R.id.listItem, banks);
                bankField.setAdapter(adapter);
                // Suggestions appear only after three characters are typed.
                bankField.setThreshold(3);
                // Picking a bank fills the IFSC and the bankId. A name typed by hand gets its
                // bankId from the name match in onAddClick.
                bankField.setOnItemClickListener((parent, view, position, id) -> {
                    DmtBeneficiaryItem item = (DmtBeneficiaryItem) parent.getItemAtPosition(position);

                    ifscField.setText(item.ifsc);
                    bankIdView.setText(item.bankId);
                });
            } else if (pendingRequest.compareTo(REQUEST_ADD) == 0) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    String status = mainObject.getString("status");

                    // message is read before the status is checked, so a reply without it goes
                    // straight to the catch in every case.
                    String message = mainObject.getString("message");
                    if (status.equals("1")) {
                        AppHelper.showStatusToast(DMTAddBeneficiary.this, 2, message);

                        // Returns RESULT_OK with an Intent naming DMTBeneficiaries and closes this
                        // screen.
                        setResult(RESULT_OK, new Intent(DMTAddBeneficiary.this, DMTBeneficiaries.class));
                        finish();
                    } else if(status.equals("4")){
                        AppHelper.showStatusToast(DMTAddBeneficiary.this, 1, message);
                        JSONObject data = mainObject.getJSONObject("data");
                        String otpReference = data.getString("otpReference");


                        Intent i = new Intent(DMTAddBeneficiary.this, DMTVerificationCode.class);
                        i.putExtra("isAddBeneficiary", true);
                        i.putExtra("otpReference", otpReference);
                        startActivityForResult(i, 1234);
                    } else {
                        AppHelper.showStatusToast(DMTAddBeneficiary.this, 3, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from verification finishes this screen. Any other result leaves the
        // form open for another try.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent(DMTAddBeneficiary.this, DMTBeneficiaries.class));
            finish();
        }
    }

    /**
     * Checks stop at the first failure and focus that field, in this order: first name, last name,
     * bank text, bank in the list, account number, IFSC presence, then IFSC length.
     */
    public void onAddClick(View v) {

        boolean flag = true;
        View v1;

        if (UiUtils.isEmpty(firstNameField, "")) {
            flag = false;
            firstNameField.setError(getResources().getString(R.string.please_enter_first_name));
            v1 = firstNameField;
        }  else if (UiUtils.isEmpty(lastNameField, "")) {
            flag = false;
            lastNameField.setError(getResources().getString(R.string.please_enter_last_name));
            v1 = lastNameField;
        } else if (bankField.getText().toString().trim().equals("")) {
            flag = false;
            bankField.setError(getResources().getString(R.string.please_select_bank));
            v1 = bankField;
        } else {
            String bank = bankField.getText().toString().trim();

            boolean isBankExists = false;
            // The loop has no break, so if two banks share a name the last one's bankId is kept.
            // Matching is exact and case-sensitive, so "sbi" does not match "SBI".
            for (int i = 0; i < banks.size(); i++) {
                if (banks.get(i).name.trim().equals(bank)) {
                    isBankExists = true;
                    bankIdView.setText(banks.get(i).bankId);
                }
            }

            if (!isBankExists) {
                flag = false;
                bankField.setError(getResources().getString(R.string.please_select_bank_from_dropdown));
                v1 = bankField;
            } else {
                if (UiUtils.isEmpty(accountNumberField, "")) {
                    flag = false;
                    accountNumberField.setError(getResources().getString(R.string.please_enter_account_number));
                    v1 = accountNumberField;
                } else if (UiUtils.isEmpty(ifscField, "")) {
                    flag = false;
                    ifscField.setError(getResources().getString(R.string.please_enter_ifsc_code));
                    v1 = ifscField;
                } else if (TextFieldUtils.trimmedLength(ifscField) < 11) {
                    flag = false;
                    ifscField.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                    v1 = ifscField;
                } else {
                    // v1 is null only on the passing path, where it is never focused.
                    v1 = null;
                }
            }

        }

        if (flag) {
            HashMap<String, String> map = new HashMap<>();
            map.put("remitterMobile", AppHelper.encrypt(remitterMobile));
            TextFieldUtils.putEncrypted(firstNameField, map, "firstName");
            TextFieldUtils.putEncrypted(lastNameField, map, "lastName");
            TextFieldUtils.putEncrypted(accountNumberField, map, "accountNumber");
            TextFieldUtils.putEncrypted(ifscField, map, "ifsc");
            // bankId is read from the view, which is set from the bank matching the typed name.
            map.put("bankId", AppHelper.encrypt(bankIdView.getText().toString().trim()));

            String url = ApiUrls.addBeneficiaryUrl;

            pendingRequest = REQUEST_ADD;
            new EncryptedPostRequest(DMTAddBeneficiary.this, DMTAddBeneficiary.this, url, map, DMTAddBeneficiary.this, true).send();
        } else {
            // Every failing branch set v1, so it is not null here.
            v1.requestFocus();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
