/*
 * Shows four AEPS service cards, and a tap opens AEPSActivity with an AEPSService extra: 1 from
 * onBalanceEnquiryClick, 2 from onMiniStatementClick, 3 from onCashWithdrawalClick and 4 from
 * onAadhaarPayClick. Each handler finishes this menu after starting the service, so going back
 * from that screen does not return here.
 */
package com.fennotro.banking.aeps;

import com.fennotro.R;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import base.BaseActivity;

public class AEPSMenu extends BaseActivity {

    public CardView balanceEnquiryCard, miniStatementCard, cashWithdrawalCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_e_p_s_menu);
        getSupportActionBar().setTitle(R.string.aeps_service);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        balanceEnquiryCard = findViewById(R.id.balanceEnquiryCard);
        miniStatementCard = findViewById(R.id.miniStatementCard);
        cashWithdrawalCard = findViewById(R.id.cashWithdrawalCard);
        // Kept local because it is only styled, while the other three are fields.
        CardView aadhaarPayCard = findViewById(R.id.aadhaarPayCard);
        ViewHelper.applyStyle(balanceEnquiryCard, miniStatementCard, cashWithdrawalCard, aadhaarPayCard);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onBalanceEnquiryClick(View view) {
        Intent intent = new Intent(AEPSMenu.this, AEPSActivity.class);
        // Boxed Integer extra; the four handlers differ only in this number.
        intent.putExtra("AEPSService", Integer.valueOf(1));
        startActivity(intent);
        finish();
    }

    public void onMiniStatementClick(View view) {
        Intent intent = new Intent(AEPSMenu.this, AEPSActivity.class);
        intent.putExtra("AEPSService", Integer.valueOf(2));
        startActivity(intent);
        finish();
    }

    public void onCashWithdrawalClick(View view) {
        Intent intent = new Intent(AEPSMenu.this, AEPSActivity.class);
        intent.putExtra("AEPSService", Integer.valueOf(3));
        startActivity(intent);
        finish();
    }

    public void onAadhaarPayClick(View view) {
        Intent intent = new Intent(AEPSMenu.this, AEPSActivity.class);
        intent.putExtra("AEPSService", Integer.valueOf(4));
        startActivity(intent);
        finish();
    }
}
