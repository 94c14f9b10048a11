/*
 * Form for moving an amount into or out of one downline customer's wallet. onCreate fills the
 * header from the launching intent, builds the mode dropdown from the credit and debit flags, and
 * shows the commission card when a commission type applies. onSubmitClick validates the form and
 * posts the encrypted fields to a transfer endpoint chosen by isDmtWallet. onValueChanged hands
 * the raw server reply back to the caller as a RESULT_OK result with a "Response" extra, then
 * closes the screen.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;

import app.text2.TextInputWatcher;

import base.BaseActivity;

import app.ui.listeners.ListItemClickListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

public class FundTransferRequest extends BaseActivity implements ValueChangeListener {

    public TextView displayIdView, nameView, balanceLabel, balanceView, businessNameView, commissionPercentView, commissionAmountView;
    public TextInputEditText amountInput, remarkInput;
    public CheckBox advanceCheckBox;
    public AutoCompleteTextView modeInput;
    /**
     * Raw list of mode labels: the credit label and/or the debit label, added in that order in
     * onCreate.
     */
    public ArrayList modes;
    public Button submitButton;
    public CardView commissionCard;
    /**
     * balance keeps the string from the intent so that onSubmitClick can parse it again. The
     * commission fields default to empty strings, so a missing value fails the commission checks
     * in onCreate and onSubmitClick.
     */
    public String balance, downlineId, commissionType = "", commission = "", isPercent = "";
    public Boolean isCredit = false, isDebit = false, isDmtWallet = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558492);
        getSupportActionBar().setTitle(2132017212);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        displayIdView = (TextView) findViewById(R.id.displayIdView);
        nameView = (TextView) findViewById(R.id.nameView);
        balanceLabel = (TextView) findViewById(R.id.balanceLabel);
        balanceView = (TextView) findViewById(R.id.balanceView);
        amountInput = (TextInputEditText) findViewById(R.id.amountInput);
        remarkInput = (TextInputEditText) findViewById(R.id.remarkInput);
        advanceCheckBox = (CheckBox) findViewById(R.id.advanceCheckBox);
        submitButton = (Button) findViewById(R.id.submitButton);
        modeInput = (AutoCompleteTextView) findViewById(R.id.modeInput);
        businessNameView = (TextView) findViewById(R.id.businessNameView);
        commissionCard = (CardView) findViewById(R.id.commissionCard);
        commissionPercentView  = (TextView) findViewById(R.id.commissionPercentView);
        commissionAmountView  = (TextView) findViewById(R.id.commissionAmountView);

        String userName = AppHelper.userName;
        remarkInput.addTextChangedListener(new TextInputWatcher(remarkInput, 7));
        balanceLabel.setText(getResources().getString(2132017267) + ":");

        Intent intent = getIntent();
        // All twelve extras must be present. If any is missing, none of the header, mode or
        // commission setup runs and every field keeps its default, with modes left null.
        if (intent.hasExtra("ID") && intent.hasExtra("FirstName") && intent.hasExtra("LastName") && intent.hasExtra("Balance") && intent.hasExtra("DisplayID") && intent.hasExtra("is_credit") && intent.hasExtra("is_debit") && intent.hasExtra("is_dmt_wallet") && intent.hasExtra("BusinessName") && intent.hasExtra("commission_type") && intent.hasExtra("commission") && intent.hasExtra("is_percent")) {
            displayIdView.setText(intent.getStringExtra("DisplayID"));
            nameView.setText(intent.getStringExtra("FirstName") + " " + intent.getStringExtra("LastName"));
            // The balance is shown after the rupee sign, while the bare string is stored for the
            // debit check on submit.
            balanceView.setText("\u20b9 " + intent.getStringExtra("Balance"));
            balance = intent.getStringExtra("Balance");
            downlineId = intent.getStringExtra("ID");
            isCredit = intent.getBooleanExtra("is_credit", false);
            isDebit = intent.getBooleanExtra("is_debit", false);
            isDmtWallet = intent.getBooleanExtra("is_dmt_wallet", false);

            String businessName = intent.getStringExtra("BusinessName");
            // Also hides the name when it is the literal text "null", which org.json's getString
            // yields for a JSON null.
            if(!businessName.equals("") && !businessName.equals("null")) {
                businessNameView.setText(businessName);
            } else {
                businessNameView.setVisibility(View.GONE);
            }

            commissionType = intent.getStringExtra("commission_type");
            commission = intent.getStringExtra("commission");
            isPercent = intent.getStringExtra("is_percent");

            modes = new ArrayList();
            // A flag set adds its label. If neither flag is set the dropdown is empty, and submit
            // stops at the empty-mode check.
            if(isCredit) {
                modes.add(getResources().getString(2132017213));
            }

            if(isDebit) {
                modes.add(getResources().getString(2132017463));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 2131558670, R.id.textView, modes);
            modeInput.setAdapter(adapter);

            // The commission card shows only for a type that is neither empty nor "1".
            // onSubmitClick uses the same test to decide whether to add the commission to a credit
            // amount.
            if(!commissionType.equals("") && !commissionType.equals("1")) {
                commissionCard.setVisibility(View.VISIBLE);
                // When isPercent passes code 1 the value is shown as a percentage; otherwise the
                // raw commission text goes into commissionAmountView, which onSubmitClick reads
                // back.
                if (TextFieldUtils.isCode(1, isPercent)) {
                    BigDecimal amount;
                    try {
                        amount = new BigDecimal(commission);
                    } catch (Exception e) {
                        amount = BigDecimal.ZERO;
                    }
                    // Trailing zeros are stripped for display: "2.50" gives "(2.5%)", "10" gives
                    // 1E+1, which toPlainString prints as "(10%)", and any zero is replaced by a
                    // scale-0 zero so it prints "(0%)".
                    commissionPercentView.setText("(" + (amount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros()).toPlainString() + "%)");
                } else {
                    commissionAmountView.setText(commission);
                }

                // The amount watcher is registered only when the commission card is shown.
                amountInput.addTextChangedListener(new TextInputWatcher(this, 18));
            } else {
                commissionCard.setVisibility(View.GONE);
            }
        }

        // The dropdown's item listener is attached even when the extras were missing.
        modeInput.setOnItemClickListener(new ListItemClickListener(this, 10));

        ViewHelper.initViews(submitButton);
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: an empty mode, then an
     * amount that is not positive, then a debit larger than the balance. The request is built and
     * sent only when all checks pass.
     */
    public void onSubmitClick(View view) {
        Boolean isValid = true;
        Double amount, balanceAmt;
        try {
            // A blank or non-numeric amount counts as 0.0, so it fails the positive-amount check
            // and puts an error on the input.
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = 0.0;
        }

        try {
            // A null or non-numeric balance counts as 0.0, so any positive debit is then rejected.
            balanceAmt = Double.parseDouble(balance);
        } catch (Exception e) {
            balanceAmt = 0.0;
        }

        String mode = modeInput.getText().toString().trim();
        if (mode.equals("")) {
            isValid = false;
            AppHelper.showStatusToast(this, 3, getResources().getString(2132018014));
        } else if (amount.compareTo(0.0) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(2132017953));
            amountInput.requestFocus();
        } else if (mode.equals(getResources().getString(2132017463)) && amount.compareTo(balanceAmt) > 0) {
            isValid = false;
            AppHelper.showStatusToast(this, 3, getResources().getString(2132017235));
        }

        if (isValid) {
            HashMap<String, String> postData = new HashMap<>();
            TextFieldUtils.putEncrypted(remarkInput, postData, "remark");
            postData.put("is_advance", (advanceCheckBox.isChecked()) ? AppHelper.encrypt("1") : AppHelper.encrypt("0"));

            // The credit label sends status "1"; any other mode text sends status "0".
            if (modeInput.getText().toString().trim().equals(getResources().getString(2132017213))) {
                postData.put("status", AppHelper.encrypt("1"));
                if(!commissionType.equals("") && !commissionType.equals("1")) {
                    // Credit requests send the entered amount plus the shown commission amount
                    BigDecimal amt, commAmt;
                    try {
                        amt = new BigDecimal(amountInput.getText().toString().trim());
                    } catch (Exception e) {
                        amt = BigDecimal.ZERO;
                    }

                    try {
                        // Commission text that does not parse, including an empty view, counts as
                        // zero. For example, an amount of "500" and a view showing "12.50" send
                        // "512.50".
                        commAmt = new BigDecimal(commissionAmountView.getText().toString().trim());
                    } catch (Exception e) {
                        commAmt = BigDecimal.ZERO;
                    }
                    postData.put("amount", AppHelper.encrypt(amt.add(commAmt).toPlainString()));
                } else {
                    TextFieldUtils.putEncrypted(amountInput, postData, "amount");
                }
            } else {
                postData.put("status", AppHelper.encrypt("0"));
                TextFieldUtils.putEncrypted(amountInput, postData, "amount");
            }

            postData.put("downline_id", AppHelper.encrypt(downlineId));
            // The transferer is the user name held in AppHelper, sent encrypted like every other
            // field.
            postData.put("transferer_id", AppHelper.encrypt(AppHelper.userName));

            String url_transfer_money = ApiUrls.transferMoneyUrl;
            // The DMT flag selects the transfer endpoint here, just as it selects the downline
            // list endpoint in FundTransfer.
            if(isDmtWallet) {
                url_transfer_money = ApiUrls.dmtTransferMoneyUrl;
            }

            EncryptedPostRequest asyncRequest = new EncryptedPostRequest(this, FundTransferRequest.this, url_transfer_money, postData, FundTransferRequest.this, true);
            asyncRequest.send();
        }

    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String response, boolean requestError) {
        if(!requestError) {
            Intent intent = new Intent(this, FundTransfer.class);
            intent.putExtra("Response", response);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
