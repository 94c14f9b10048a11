/*
 * Shows one QR collection transaction passed in through the intent extra "QRCollection". onCreate
 * binds the text views, normalises the amount, reformats the date and time, and copies the other
 * fields unchanged; without that extra the views keep their layout contents.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.network.TransactionItem;

public class QRCollectionReportDetails extends BaseActivity {
    public TextView amountView, dateView, customerView, serviceView, idView, commissionView, remarkView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558531);

        getSupportActionBar().setTitle(2132018232);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        amountView = findViewById(2131362880);
        dateView = findViewById(2131363053);
        customerView = findViewById(2131363054);
        serviceView = findViewById(2131363060);
        idView = findViewById(2131362925);
        commissionView = findViewById(2131362905);
        remarkView = findViewById(2131362934);

        Intent intent = getIntent();
        if(intent.hasExtra("QRCollection")) {
            TransactionItem item = (TransactionItem) intent.getSerializableExtra("QRCollection");

            BigDecimal amount;
            try {
                // A null or non-numeric amount throws and falls back to zero.
                amount = new BigDecimal(item.amount);
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
            }
            // Trailing zeros are dropped: "150.00" shows as "150" and "12.50" as "12.5". Any zero,
            // such as "0.000", is replaced by a scale-0 zero so it shows as "0".
            amount = (amount.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros();
            String amountStr = amount.toPlainString();

            String dateResult = "";
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(item.dateTime);
                // Converts 24-hour input to 12-hour output with an AM/PM marker, so 14:05:09
                // becomes 02:05:09 PM; on ParseException the date view gets an empty string.
                dateResult = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            amountView.setText(amountStr);
            dateView.setText(dateResult);
            customerView.setText(item.title);
            serviceView.setText(item.service);
            idView.setText(item.id);
            commissionView.setText(item.commission);
            remarkView.setText(item.remark);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
