/*
 * Collects bank account details to add a new account or edit an existing one. onCreate wires up
 * the fields, offers two account types, pre-fills everything from a BankAccount extra in edit mode
 * and requests the bank list. onAddClick validates the fields in a fixed order, stops at the first
 * failure, and posts the encrypted form to the save endpoint after setting action to
 * ADD_EDIT_BANK. onValueChanged acts only when action holds that value: result code 1 returns
 * RESULT_OK and closes the screen, and code 2 shows an error toast.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.appcompat.widget.ParsedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.R;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.BankAccount;
import app.network.BankFormListener;
import app.network.KeyValuePair;
import app.network.ValueChangeListener;
import app.listeners.FilterArrayAdapter;
import app.text2.TextInputWatcher;
import app.text2.UiUtils;

import base.BaseActivity;
import app.actionbar.ClickHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class AddBank extends BaseActivity implements BankFormListener, ValueChangeListener {
    /**
     * Set only when both the isEdit and Bank extras are present; it decides whether the id key is
     * posted and which toast text is shown.
     */
    public Boolean isEdit = false;
    /**
     * Id of the account being edited, sent under the id key only in edit mode.
     */
    public String bank_id = "";

    public TextView txtBankId;
    public AutoCompleteTextView bankName, AccountType;
    public Button add;
    public TextInputEditText account_holder_name, account_number, ifsc_code, branch_name, MobileNumber;
    /**
     * Stays 0 until a save is sent, so any result delivered to onValueChanged before then is
     * ignored.
     */
    public Integer action = 0;
    public final Integer ADD_EDIT_BANK = 2;
    /**
     * Reference list that onAddClick checks the chosen bank id and typed name against, through
     * KeyValuePair.containsPair.
     */
    public ArrayList<KeyValuePair> banks = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558429);
        getSupportActionBar().setTitle(2132017210);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtBankId = (TextView) findViewById(R.id.txtBankId);
        bankName = (AutoCompleteTextView) findViewById(R.id.bankName);
        account_holder_name = (TextInputEditText) findViewById(R.id.account_holder_name);
        account_number = (TextInputEditText) findViewById(R.id.account_number);
        ifsc_code = (TextInputEditText) findViewById(R.id.ifsc_code);
        branch_name = (TextInputEditText) findViewById(R.id.branch_name);
        MobileNumber = (TextInputEditText) findViewById(R.id.MobileNumber);
        add = (Button) findViewById(R.id.add);
        AccountType = (AutoCompleteTextView) findViewById(R.id.AccountType);
        TextInputLayout till = (TextInputLayout) findViewById(R.id.till);

        AccountType.setOnClickListener(new ClickHandler(this, 23));

        // Typed IFSC text is upper-cased and capped at 11 characters, while onAddClick still
        // rejects anything whose trimmed length is not exactly 11.
        ifsc_code.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});
        ArrayList<String> AccTypes = new ArrayList<>();
        // Position matters: the first entry maps to account type 1 and the second to 2, both when
        // pre-filling below and in onAddClick.
        AccTypes.add(getResources().getString(2132018132));
        AccTypes.add(getResources().getString(2132017445));

        FilterArrayAdapter adapter = new FilterArrayAdapter(AddBank.this, AccTypes, 0);
        AccountType.setAdapter(adapter);
        MobileNumber.addTextChangedListener(new TextInputWatcher(this, 16));

        Intent intent = getIntent();
        if (intent.hasExtra("isEdit") && intent.hasExtra("Bank")) {
            isEdit = intent.getBooleanExtra("isEdit", false);

            BankAccount account = (BankAccount) intent.getSerializableExtra("Bank");
            bank_id = account.id;
            txtBankId.setText(account.bankId);
            bankName.setText(account.bankName);
            account_holder_name.setText(account.accountHolderName);
            account_number.setText(account.accountNumber);
            ifsc_code.setText(account.ifsc);
            branch_name.setText(account.branch);
            MobileNumber.setText(account.mobileNumber);
            // A stored type of 1 selects the first option and code 2 selects the second; any other
            // value leaves the field blank, which onAddClick then rejects.
            if (account.accountType.equals(Integer.valueOf(1).toString()))
                AccountType.setText(2132018132);
            else if (TextFieldUtils.isCode(2, account.accountType))
                AccountType.setText(2132017445);

            add.setText(2132018261);
        }

        // The bank list is requested after the edit pre-fill, while action is still 0.
        new ParsedPostRequest(AddBank.this, this, ApiUrls.BANK_LIST, new HashMap<String, String>(), AddBank.this, Boolean.TRUE, 5).send();
        ViewHelper.applyStyle(add);
    }

    public void onAddClick(View v) {
        Boolean cancel = false;
        View focusView = null;

        // The checks run as an else-if chain, so only the first failing field gets an error. A
        // bank id text of 0 is rejected with the bank-name error.
        if (UiUtils.isEqual(txtBankId, "0")) {
            bankName.setError(getResources().getString(2132017955));
            focusView = bankName;
            cancel = true;
        } else if (!KeyValuePair.containsPair(txtBankId.getText().toString().trim(), bankName.getText().toString().trim(), banks)) {
            bankName.setError(getResources().getString(2132017995));
            focusView = bankName;
            cancel = true;
        } else if (UiUtils.isEmpty(account_holder_name, "")) {
            account_holder_name.setError(getResources().getString(2132017950));
            focusView = account_holder_name;
            cancel = true;
        } else if (UiUtils.isEmpty(account_number, "")) {
            account_number.setError(getResources().getString(2132017951));
            focusView = account_number;
            cancel = true;
        } else if (AccountType.getText().toString().trim().equals("")) {
            cancel = true;
            AppHelper.showStatusToast(AddBank.this, 0x03, getResources().getString(2132018010));
        } else if (UiUtils.isEmpty(ifsc_code, "")) {
            ifsc_code.setError(getResources().getString(2132017971));
            focusView = ifsc_code;
            cancel = true;
        } else if (TextFieldUtils.trimmedLength(ifsc_code) != 11) {
            ifsc_code.setError(getResources().getString(2132018000));
            focusView = ifsc_code;
            cancel = true;
        } else if (UiUtils.isEmpty(branch_name, "")) {
            branch_name.setError(getResources().getString(2132017958));
            focusView = branch_name;
            cancel = true;
        } else if (UiUtils.isEmpty(MobileNumber, "")) {
            MobileNumber.setError(getResources().getString(2132017984));
            focusView = MobileNumber;
            cancel = true;
        } else if (TextFieldUtils.trimmedLength(MobileNumber) != 10 || (!AppHelper.isValidMobileNumber(MobileNumber.getText().toString().trim()))) {
            MobileNumber.setError(getResources().getString(2132018007));
            focusView = MobileNumber;
            cancel = true;
        }

        // Focus moves to the field that failed, after its error message has been set.
        if (focusView != null)
            focusView.requestFocus();

        if (!cancel) {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("bank_id", AppHelper.encrypt(txtBankId.getText().toString().trim()));
            TextFieldUtils.putEncrypted(account_holder_name, postData, "ac_holder_name");
            TextFieldUtils.putEncrypted(account_number, postData, "account_number");
            String type = AccountType.getText().toString().trim();
            // Text matching neither option, which the view allows because it accepts typed input,
            // is sent as type 0.
            int mValue = 0;
            if (type.equals(getResources().getString(2132018132)))
                mValue = 1;
            else if (type.equals(getResources().getString(2132017445)))
                mValue = 2;

            postData.put("ac_type", AppHelper.encrypt(String.valueOf(mValue)));
            TextFieldUtils.putEncrypted(ifsc_code, postData, "ifsc");
            TextFieldUtils.putEncrypted(branch_name, postData, "branch");
            TextFieldUtils.putEncrypted(MobileNumber, postData, "mobile_number");

            // Only edit mode adds the stored account id to the request.
            if (isEdit)
                postData.put("id", AppHelper.encrypt(bank_id));

            // Set before sending so that onValueChanged recognises the reply to this save.
            action = ADD_EDIT_BANK;
            new EncryptedPostRequest(AddBank.this, this, ApiUrls.SAVE_CUSTOMER_BANK, postData, AddBank.this, Boolean.TRUE).send();
        }
    }

    @Override
    public final void onValueChanged(String result, boolean isException) {
        if (!isException) {
            if (action.compareTo(ADD_EDIT_BANK) == 0) {
                if (TextFieldUtils.isCode(1, result)) {
                    AppHelper.showStatusToast(AddBank.this, 2, isEdit ? getResources().getString(2132017276) : getResources().getString(2132017272));
                    // The caller receives RESULT_OK and this screen closes; code 2 keeps the form
                    // open and shows an add- or edit-specific error toast.
                    setResult(RESULT_OK, new Intent(AddBank.this, CustomerBanks.class));
                    finish();
                } else if (TextFieldUtils.isCode(2, result))
                    AppHelper.showStatusToast(AddBank.this, 3, isEdit ? getResources().getString(2132017549) : getResources().getString(2132017537));
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
