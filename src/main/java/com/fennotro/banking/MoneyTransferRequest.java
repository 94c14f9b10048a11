/*
 * Turns the RequestType extra into a service name and shows it inside the submitted message; OK
 * and up both close the screen.
 */
package com.fennotro.banking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennotro.R;

import base.BaseActivity;

import ui.ViewHelper;

/**
 * Shown once a service activation request has been sent (from the criteria screen, or from the
 * KYC upload of the profile): the "RequestType" extra names the service (1 DMT, 2 AePS, 3 mATM).
 */
public class MoneyTransferRequest extends BaseActivity {

    public TextView messageText;
    public Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_request);

        getSupportActionBar().setTitle(R.string.dmt_request_submitted);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        messageText = findViewById(R.id.dmtRequestMessage);
        okButton = findViewById(R.id.dmtRequestOk);

        Intent intent = getIntent();
        // A missing extra reads as 0, and that, like any value other than 2 or 3, falls to the DMT
        // wording.
        int requestType = intent.getIntExtra("RequestType", 0);
        int service;
        if (requestType == 2) {
            service = R.string.aeps_service;
        } else if (requestType == 3) {
            service = R.string.mATM_service;
        } else {
            service = R.string.dmt_service;
        }
        // The message string takes the service name as its format argument: for RequestType 3 it
        // receives the mATM service text.
        messageText.setText(getResources().getString(R.string.dmt_request_submitted_text, getResources().getString(service)));

        ViewHelper.applyStyle(okButton);
    }

    public void onOkClick(View view) {
        // Finishing returns to whatever screen lies beneath this one.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
