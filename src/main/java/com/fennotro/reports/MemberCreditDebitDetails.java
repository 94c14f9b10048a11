/*
 * Shows one credit or debit record that arrives as a string map under the Details extra, with the
 * keys that MemberCreditDebit puts in each row. Each value goes to its own TextView, the amount
 * gets a currency prefix, and the status picks a label and colour.
 */
package com.fennotro.reports;

import com.fennotro.R;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import java.util.HashMap;

import compat.ColorCompat;

public class MemberCreditDebitDetails extends BaseActivity {

    public TextView memberNameView, dateView, amountView, statusView, memberIdView, remarkView;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_credit_debit_details);

        getSupportActionBar().setTitle(R.string.member_credit_debit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        memberIdView = findViewById(R.id.memberIdView);
        remarkView = findViewById(R.id.remarkView);
        memberNameView = findViewById(R.id.memberNameView);
        amountView = findViewById(R.id.amountView);
        dateView = findViewById(R.id.dateView);
        statusView = findViewById(R.id.statusView);

        Intent intent = getIntent();
        // Without the extra, the views keep whatever the layout gives them.
        if(intent.hasExtra("Details")) {
            HashMap<String, String> details = (HashMap<String, String>) intent.getSerializableExtra("Details");

            memberNameView.setText(details.get("member_name"));
            dateView.setText(details.get("date"));
            // Prefixes the string resource and a space, so an amount of "1500" shows after the
            // prefix as " 1500".
            amountView.setText(getResources().getString(R.string.rupee) + " " + details.get("amount"));
            String status = details.get("status");
            // Only the exact string "1" counts as success and is shown in green; every other
            // value, "0" included, is shown as failed in red.
            if(status.equals("1")) {
                statusView.setText(R.string.success);
                statusView.setTextColor(ColorCompat.getColor(this, R.color.green));
            } else {
                statusView.setText(R.string.failed);
                statusView.setTextColor(ColorCompat.getColor(this, android.R.color.holo_red_dark));
            }
            memberIdView.setText(details.get("member_id"));
            remarkView.setText(details.get("remark"));
        }
    }
}
