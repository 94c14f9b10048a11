/*
 * Shows the details of one fund request from Intent extras, without any network call. The fields
 * are filled only when all ten expected extras are present; otherwise the layout's own text stays.
 * The status code then chooses the status label, its colour and the process-date caption. For
 * pending and refund requests it hides the process and extra sections.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;

import base.BaseActivity;

public class FundRequestDetails extends BaseActivity {

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_details);

        getSupportActionBar().setTitle(R.string.fund_request_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView amount = findViewById(R.id.amount);
        TextView txnId = findViewById(R.id.txnId);
        TextView fromBank = findViewById(R.id.fromBank);
        TextView toBank = findViewById(R.id.toBank);
        TextView status = findViewById(R.id.status);
        TextView request_date = findViewById(R.id.request_date);
        TextView paymentMode = findViewById(R.id.paymentMode);
        TextView paymentDate = findViewById(R.id.paymentDate);
        TextView process_date = findViewById(R.id.process_date);
        RelativeLayout processRootView = findViewById(R.id.requestRootView);
        TextView remark = findViewById(R.id.remark);
        TextView paymentModeText = findViewById(R.id.paymentModeText);
        TextView paymentDateText = findViewById(R.id.paymentDateText);
        TextView processDateText = findViewById(R.id.processDateText);
        TextView remarkText = findViewById(R.id.remarkText);
        View extraLayout = findViewById(R.id.extraLayout);

        Intent intent = getIntent();
        if (intent.hasExtra("TransactionNumber") && intent.hasExtra("Amount") && intent.hasExtra("FromBank") && intent.hasExtra("ToBank") && intent.hasExtra("Status") && intent.hasExtra("RequestDate") && intent.hasExtra("PaymentMode") && intent.hasExtra("ProcessDate") && intent.hasExtra("Remark") && intent.hasExtra("PaymentDate")) {
            // The amount takes a literal rupee sign and the transaction id a literal prefix, not
            // string resources.
            amount.setText("₹ " + intent.getStringExtra("Amount"));
            txnId.setText("Tx. No. " + intent.getStringExtra("TransactionNumber"));
            fromBank.setText(intent.getStringExtra("FromBank"));
            toBank.setText(intent.getStringExtra("ToBank"));
            request_date.setText(intent.getStringExtra("RequestDate"));
            paymentMode.setText(intent.getStringExtra("PaymentMode"));
            paymentDate.setText(intent.getStringExtra("PaymentDate"));
            remark.setText(intent.getStringExtra("Remark"));

            // Each caption is its string resource followed by a colon.
            paymentModeText.setText(getResources().getString(R.string.payment_mode) + ":");
            paymentDateText.setText(getResources().getString(R.string.payment_date) + ":");
            remarkText.setText(getResources().getString(R.string.remark) + ":");

            // This value is read before the status checks but written to process_date only after
            // the approved or rejected branch, the only two that reach the setText below.
            String processDate = intent.getStringExtra("ProcessDate");
            // Status codes are tested with TextFieldUtils.isCode: 2 is approved, 3 rejected, 1
            // pending and 4 refund.
            if (TextFieldUtils.isCode(2, intent.getStringExtra("Status"))) {
                status.setTextColor(getResources().getColor(R.color.green));
                status.setText(R.string.approved);
                // Approved and rejected fall through to set the process date, under a caption
                // naming the approve or reject date.
                processDateText.setText(getResources().getString(R.string.approve_date) + ":");
            } else if (TextFieldUtils.isCode(3, intent.getStringExtra("Status"))) {
                status.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.rejected);
                processDateText.setText(getResources().getString(R.string.reject_date) + ":");
            } else if (TextFieldUtils.isCode(1, intent.getStringExtra("Status"))) {
                status.setTextColor(getResources().getColor(R.color.colorAccent));
                status.setText(R.string.pending);
                // Pending hides the process row and the extra layout, then returns before
                // process_date is set.
                processRootView.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                return;
            } else if (TextFieldUtils.isCode(4, intent.getStringExtra("Status"))) {
                status.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.refund);
                // Refund hides the same two sections as pending but uses the dark red colour of
                // rejected.
                processRootView.setVisibility(View.GONE);
                extraLayout.setVisibility(View.GONE);
                return;
            } else return;
            process_date.setText(processDate);
        }
    }
}
