/*
 * Shows the details of one earning entry using only values from the launching intent; the operator
 * image is the only thing loaded from the network. onCreate binds the views and writes the two
 * total-earning labels unconditionally. It fills everything else only when all ten expected extras
 * are present, and several values appear in two differently labelled views.
 */
package com.fennotro.reports;

import com.fennotro.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import app.network.AppHelper;
import app.network.ApiUrls;

public class MyEarningDetails extends BaseActivity {

    /**
     * Up navigation behaves like Back, then the superclass supplies the return value.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning_details);

        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView operatorImage = findViewById(R.id.operatorImage);
        TextView recipientMobileNumber = findViewById(R.id.recipientMobileNumber);
        TextView operatorName = findViewById(R.id.operatorName);
        TextView commission = findViewById(R.id.commission);
        TextView rechargeAmount = findViewById(R.id.rechargeAmount);
        TextView transactionID = findViewById(R.id.transactionID);
        TextView rechargeDate = findViewById(R.id.rechargeDate);
        TextView rechargeTotal = findViewById(R.id.rechargeTotal);
        TextView provider = findViewById(R.id.provider);
        TextView type = findViewById(R.id.type);
        TextView transactionNumber = findViewById(R.id.transactionNumber);
        TextView amount = findViewById(R.id.amount);
        TextView totalCharge = findViewById(R.id.totalCharge);
        TextView customerName = findViewById(R.id.customerName);
        TextView totalEarningLabel = findViewById(R.id.totalEarningLabel);
        // Both labels are set before the extras are checked, so they appear even when the other
        // views keep their layout text.
        rechargeTotal.setText(getResources().getString(R.string.my_total_earning)+": ");
        totalEarningLabel.setText(getResources().getString(R.string.my_total_earning));

        Intent intent = getIntent();
        // All ten extras must exist; if any one is missing, none of the views below are filled.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("RechargeAmount")
                && intent.hasExtra("OperatorID") && intent.hasExtra("TransactionID") && intent.hasExtra("Commission")
                && intent.hasExtra("OperatorName") && intent.hasExtra("ServiceType") && intent.hasExtra("TransactionDate")
                && intent.hasExtra("CustomerName") && intent.hasExtra("OperatorImage")) {
            // The image path from the intent is appended to ApiUrls.imageBaseUrl, and the result
            // is the URL passed to AppHelper.loadImage.
            AppHelper.loadImage(this, operatorImage, ApiUrls.imageBaseUrl
                    + intent.getStringExtra("OperatorImage"));
            recipientMobileNumber.setText(intent.getStringExtra("MobileNumber"));
            operatorName.setText(intent.getStringExtra("OperatorName"));
            rechargeAmount.setText("₹ " + intent.getStringExtra("RechargeAmount"));
            transactionID.setText("Tx. ID. " + intent.getStringExtra("TransactionID"));
            rechargeDate.setText(intent.getStringExtra("TransactionDate"));
            provider.setText(intent.getStringExtra("OperatorName"));
            type.setText(intent.getStringExtra("ServiceType"));
            transactionNumber.setText(intent.getStringExtra("TransactionID"));
            amount.setText("₹ " + intent.getStringExtra("RechargeAmount"));
            totalCharge.setText("₹ "+ intent.getStringExtra("Commission"));
            customerName.setText(intent.getStringExtra("CustomerName"));
            commission.setText("₹ " + intent.getStringExtra("Commission"));

            // The operator name text is shown only when the image path is empty, standing in for
            // the missing image; with any image path it is hidden.
            if (intent.getStringExtra("OperatorImage").equals("")) {
                operatorName.setVisibility(View.VISIBLE);
            } else {
                operatorName.setVisibility(View.GONE);
            }
        }
    }
}
