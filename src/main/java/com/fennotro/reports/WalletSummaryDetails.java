/*
 * Shows one wallet entry that the launching intent carries as a serialized Transaction under the
 * key "Wallet". onCreate fills in the date and remark, picks a coloured credit or debit amount,
 * shows the number row only when a number exists, and maps the transaction type code to a string
 * resource. Without that extra the layout is shown with the details row hidden and no field
 * filled.
 */
package com.fennotro.reports;

import com.fennotro.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.network.Transaction;

import base.BaseActivity;

import java.math.BigDecimal;

public class WalletSummaryDetails extends BaseActivity {
    public TextView dateText, typeText, amountText, remarkText, numberText;
    public LinearLayout detailsLayout;
    /**
     * Copied from the intent's Transaction; each is compared with zero to choose between the
     * credit and the debit display.
     */
    public BigDecimal creditAmount, debitAmount;
    public String remark;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_summary_details);

        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        dateText = findViewById(R.id.dateText);
        typeText = findViewById(R.id.typeText);
        amountText = findViewById(R.id.amountText);
        remarkText = findViewById(R.id.remarkText);
        detailsLayout = findViewById(R.id.detailsLayout);
        numberText = findViewById(R.id.numberText);

        // Hidden by default and shown below only when the transaction carries a number.
        detailsLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        if(intent.hasExtra("Wallet")) {
            // The cast requires the extra to be a Transaction; any other Serializable under this
            // key throws ClassCastException.
            Transaction transaction = (Transaction) intent.getSerializableExtra("Wallet");

            String date = transaction.date;
            creditAmount = transaction.credit;
            debitAmount = transaction.debit;
            remark = transaction.remark;

            dateText.setText(date);

            // compareTo ignores scale, so 0 and 0.00 both count as zero. Credit wins when
            // positive, even if debit is also positive. Example: credit 0.00 with debit 25.50
            // gives a red "₹ 25.50 Dr", and both zero falls to the last branch, a green "₹ 0.00
            // Cr".
            if(creditAmount.compareTo(BigDecimal.ZERO) > 0) {
                amountText.setTextColor(getResources().getColor(R.color.dark_green));
                // toPlainString never uses exponent notation, so a scale-2 amount such as 1500.00
                // prints exactly as stored.
                amountText.setText("₹ " + creditAmount.toPlainString() + " Cr");
            } else if(debitAmount.compareTo(BigDecimal.ZERO) > 0) {
                amountText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                amountText.setText("₹ " + debitAmount.toPlainString() + " Dr");
            } else {
                amountText.setTextColor(getResources().getColor(R.color.dark_green));
                amountText.setText("₹ " + creditAmount.toPlainString() + " Cr");
            }
            remarkText.setText(remark);
            String number = transaction.number;
            // A null number, which WalletSummary sets when the key is missing or JSON null, keeps
            // the details row hidden.
            if(number != null) {
                numberText.setText(number);
                detailsLayout.setVisibility(View.VISIBLE);
            }
            // Label for the numeric transaction type; unknown types leave the text unchanged
            if (transaction.transactionType.equals(Integer.valueOf(1).toString())) {
                // Type 1 is compared as plain string equality and the rest go through TextFieldUtils.u. The
                // branches are not in numeric order. Several type codes share one label resource
                // (for example 2, 12 and 21), so edit each code's branch separately.
                typeText.setText(2132018071);
            } else if (TextFieldUtils.isCode(2, transaction.transactionType)) {
                // The chain stops at the first branch whose check passes, so each code gets at
                // most one label.
                typeText.setText(2132017387);
            } else if (TextFieldUtils.isCode(3, transaction.transactionType)) {
                typeText.setText(2132017579);
            } else if (TextFieldUtils.isCode(4, transaction.transactionType)) {
                typeText.setText(2132017582);
            } else if (TextFieldUtils.isCode(5, transaction.transactionType)) {
                typeText.setText(2132017720);
            } else if (TextFieldUtils.isCode(6, transaction.transactionType)) {
                // Codes 6, 22 and 32 set this same resource id.
                typeText.setText(2132018199);
            } else if (TextFieldUtils.isCode(7, transaction.transactionType)) {
                // Codes 7 and 14 set this same resource id.
                typeText.setText(2132018095);
            } else if (TextFieldUtils.isCode(8, transaction.transactionType)) {
                typeText.setText(2132017334);
            } else if (TextFieldUtils.isCode(9, transaction.transactionType)) {
                // Codes 9 and 15 set this same resource id.
                typeText.setText(2132018096);
            } else if (TextFieldUtils.isCode(10, transaction.transactionType)) {
                // Codes 10 and 40 set this same resource id.
                typeText.setText(2132018098);
            } else if (TextFieldUtils.isCode(11, transaction.transactionType)) {
                typeText.setText(2132017476);
            } else if (TextFieldUtils.isCode(12, transaction.transactionType)) {
                typeText.setText(2132017387);
            } else if (TextFieldUtils.isCode(13, transaction.transactionType)) {
                typeText.setText(2132017477);
            } else if (TextFieldUtils.isCode(14, transaction.transactionType)) {
                typeText.setText(2132018095);
            } else if (TextFieldUtils.isCode(15, transaction.transactionType)) {
                typeText.setText(2132018096);
            } else if (TextFieldUtils.isCode(16, transaction.transactionType)) {
                typeText.setText(2132017195);
            } else if (TextFieldUtils.isCode(20, transaction.transactionType) || TextFieldUtils.isCode(23, transaction.transactionType) || TextFieldUtils.isCode(24, transaction.transactionType)) {
                typeText.setText(2132017221);
            } else if (TextFieldUtils.isCode(21, transaction.transactionType)) {
                typeText.setText(2132017387);
            } else if (TextFieldUtils.isCode(22, transaction.transactionType)) {
                typeText.setText(2132018199);
            } else if (TextFieldUtils.isCode(25, transaction.transactionType)) {
                typeText.setText(2132018175);
            } else if (TextFieldUtils.isCode(28, transaction.transactionType)) {
                // Code 18 is tested here after 28, and codes 17, 19, 27 and 26 come further down
                // after 32; check the whole chain before adding or moving a code.
                typeText.setText(2132017224);
            } else if (TextFieldUtils.isCode(18, transaction.transactionType)) {
                typeText.setText(2132017886);
            } else if (TextFieldUtils.isCode(29, transaction.transactionType)) {
                typeText.setText(2132018179);
            } else if (TextFieldUtils.isCode(30, transaction.transactionType)) {
                typeText.setText(2132017666);
            } else if (TextFieldUtils.isCode(31, transaction.transactionType)) {
                typeText.setText(2132017667);
            } else if (TextFieldUtils.isCode(32, transaction.transactionType)) {
                typeText.setText(2132018199);
            } else if (TextFieldUtils.isCode(17, transaction.transactionType)) {
                typeText.setText(2132017904);
            } else if (TextFieldUtils.isCode(19, transaction.transactionType)) {
                typeText.setText(2132018097);
            } else if (TextFieldUtils.isCode(27, transaction.transactionType)) {
                typeText.setText(2132017573);
            } else if (TextFieldUtils.isCode(26, transaction.transactionType)) {
                typeText.setText(2132017574);
            } else if (TextFieldUtils.isCode(34, transaction.transactionType)) {
                typeText.setText(2132017925);
            } else if (TextFieldUtils.isCode(35, transaction.transactionType)) {
                typeText.setText(2132017750);
            } else if (TextFieldUtils.isCode(36, transaction.transactionType)) {
                typeText.setText(2132017748);
            } else if (TextFieldUtils.isCode(37, transaction.transactionType)) {
                typeText.setText(2132017749);
            } else if (TextFieldUtils.isCode(38, transaction.transactionType)) {
                typeText.setText(2132017325);
            } else if (TextFieldUtils.isCode(39, transaction.transactionType)) {
                typeText.setText(2132018085);
            } else if (TextFieldUtils.isCode(40, transaction.transactionType)) {
                typeText.setText(2132018098);
            } else if (TextFieldUtils.isCode(41, transaction.transactionType)) {
                typeText.setText(2132017226);
            } else if (TextFieldUtils.isCode(42, transaction.transactionType)) {
                typeText.setText(2132017223);
            } else if (TextFieldUtils.isCode(43, transaction.transactionType)) {
                // No branch tests code 33 or any code above 43, so those types keep whatever text
                // the layout gives typeText.
                typeText.setText(2132017227);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Back navigation goes through onBackPressed before the superclass result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
