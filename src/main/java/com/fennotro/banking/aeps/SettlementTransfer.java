/*
 * Takes a settlement amount and posts it with a transfer type read from the "SettlementType" int
 * extra, or 0 if the extra is absent. onTransferClick accepts only an amount above zero and opens
 * a confirmation dialog. The transfer is sent from onActivityResult once request 9874 returns
 * RESULT_OK with a true "Status" extra. onValueChanged then reads the JSON reply: status "1" shows
 * a success toast and closes the screen, and anything else shows an error toast and keeps the form
 * open.
 */
package com.fennotro.banking.aeps;

import com.fennotro.R;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.text2.ActionHandler;
import app.text2.ViewActionHandler;

import base.BaseActivity;

import java.math.BigDecimal;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

import org.json.JSONObject;

import ui.ViewHelper;

public class SettlementTransfer extends BaseActivity implements ValueChangeListener {

    public EditText amountField;
    public Button submitButton;
    /**
     * Boxed so it can be sent through toString(); an extra of 2 is sent as the encrypted text "2".
     */
    public Integer transferType = 0;

    @Override
    public final void onValueChanged(String result, boolean status) {
        // Only a false status is handled; a missing "status" or "message" key or bad JSON is
        // caught and logged, leaving the screen open.
        if (!status) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String responseStatus = jsonObject.getString("status");
                String message = jsonObject.getString("message");

                if (responseStatus.equals("1")) {
                    AppHelper.showStatusToast(SettlementTransfer.this, 2, message);
                } else {
                    AppHelper.showStatusToast(SettlementTransfer.this, 3, message);
                    return;
                }
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, a non-OK result, null data or a false "Status" extra sends
        // nothing.
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.getBooleanExtra("Status", false)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // The amount is read from the field when the result arrives, not when the
                    // dialog was confirmed.
                    TextFieldUtils.putEncrypted(amountField, params, "amount");
                    params.put("transfer_type", AppHelper.encrypt(transferType.toString()));
                    new EncryptedPostRequest(SettlementTransfer.this, SettlementTransfer.this, ApiUrls.transferUrl, params, SettlementTransfer.this, true).send();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558556);
        getSupportActionBar().setTitle(2132018247);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        amountField = findViewById(R.id.amountField);
        submitButton = findViewById(R.id.transferButton);

        Intent intent = getIntent();
        if (intent.hasExtra("SettlementType")) {
            transferType = intent.getIntExtra("SettlementType", 0);
        }

        ViewHelper.applyStyle(submitButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Unparsable text becomes zero, so "", "abc", "0" and "-1" are all rejected with an error on
     * the field. "250.50" passes and opens the confirmation dialog.
     */
    public void onTransferClick(View v) {
        BigDecimal enteredAmount;
        Boolean flag = true;
        try {
            enteredAmount = new BigDecimal(amountField.getText().toString().trim());
        } catch (Exception e) {
            enteredAmount = BigDecimal.ZERO;
        }

        if (enteredAmount.compareTo(BigDecimal.ZERO) < 1) {
            flag = false;
            amountField.setError(getResources().getString(2132017953));
            amountField.requestFocus();
        }

        if (flag) {
            String title = getSupportActionBar().getTitle().toString();
            String message = getResources().getString(2132017257);

            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(title);
            builder.setMessage(message);

            builder.cancelable = false;
            builder.animationRes = 2131951619;
            builder.setPositiveButton(getResources().getString(2132018313), 2131230995, new ViewActionHandler(this, 5));

            builder.setNegativeButton(getResources().getString(2132017866), 2131231001, new ActionHandler(this, 4));

            ActionCallback ad = builder.build();
            ImageView imageView = ad.animationView;
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ad.show();
        }
    }
}
