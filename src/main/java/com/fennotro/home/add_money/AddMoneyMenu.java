/*
 * Shows the menu of ways to add money: nine option rows, all but the second hidden at first, and
 * one ParsedPostRequest to the payment form URL whose parsed reply arrives in onFormSubmit. That
 * callback stores the returned flags and subtitle strings in public fields and reveals each row
 * whose flag is true, setting a label text for it. Each row is given an AddMoneyMenuClickListener
 * with a zero-based index from 0 to 8. The listeners are attached before the reply comes, but a
 * row can only be tapped once it is visible.
 */
package com.fennotro.home.add_money;

import ui.ViewHelper;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ParsedPostRequest;

import com.fennotro.R;

import app.network.ApiUrls;
import app.network.PaymentFormListener;

import base.BaseActivity;

import java.util.HashMap;

import app.home.listeners.AddMoneyMenuClickListener;

public class AddMoneyMenu extends BaseActivity implements PaymentFormListener {

    /**
     * All flags start false and all subtitles empty, and they stay so until onFormSubmit runs.
     */
    public Boolean hasPendingRequest = false;
    public TextView titleText;
    public RelativeLayout menuOption1Layout;
    public TextView option1Text;
    public RelativeLayout menuOption2Layout;
    public TextView option2Text;
    public TextView option3Text;
    public RelativeLayout menuOption3Layout;
    public RelativeLayout menuOption4Layout;
    public RelativeLayout menuOption5Layout;
    public Boolean isBankEnabled = false;
    public TextView option5Text;
    public RelativeLayout menuOption6Layout;
    public TextView option6Text;
    public TextView option7Text;
    public RelativeLayout menuOption7Layout;
    public RelativeLayout menuOption8Layout;
    public TextView option8Text;
    public RelativeLayout menuOption9Layout;
    public TextView option9Text;
    public Boolean isUpiEnabled = false;
    public Boolean isCardEnabled = false;
    public Boolean isNetEnabled = false;

    public String upiSubtitle = "";
    public String walletSubtitle = "";
    public String bankSubtitle = "";
    public String cardSubtitle = "";
    public String netSubtitle = "";

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money_menu);

        // Action bar
        getSupportActionBar().setTitle(R.string.app_name);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        titleText = (TextView) findViewById(R.id.title);
        option1Text = (TextView) findViewById(R.id.option1Text);
        // Looked up only as a local; nothing in this class writes to it afterwards.
        TextView option4Text = (TextView) findViewById(R.id.option4Text);
        option2Text = (TextView) findViewById(R.id.option2Text);
        option3Text = (TextView) findViewById(R.id.option3Text);
        menuOption1Layout = (RelativeLayout) findViewById(R.id.menuOption1Layout);
        menuOption2Layout = (RelativeLayout) findViewById(R.id.menuOption2Layout);
        menuOption3Layout = (RelativeLayout) findViewById(R.id.menuOption3Layout);
        menuOption4Layout = (RelativeLayout) findViewById(R.id.menuOption4Layout);
        menuOption5Layout = (RelativeLayout) findViewById(R.id.menuOption5Layout);
        option5Text = (TextView) findViewById(R.id.option5Text);
        menuOption6Layout = (RelativeLayout) findViewById(R.id.menuOption6Layout);
        menuOption7Layout = (RelativeLayout) findViewById(R.id.menuOption7Layout);
        option7Text = (TextView) findViewById(R.id.option7Text);
        menuOption8Layout = (RelativeLayout) findViewById(R.id.menuOption8Layout);
        option8Text = (TextView) findViewById(R.id.option8Text);
        option6Text = (TextView) findViewById(R.id.option6Text);
        menuOption9Layout = (RelativeLayout) findViewById(R.id.menuOption9Layout);
        option9Text = (TextView) findViewById(R.id.option9Text);

        // Row 2 is never hidden here or in onFormSubmit, so it is the only row always shown.
        menuOption1Layout.setVisibility(View.GONE);
        menuOption3Layout.setVisibility(View.GONE);
        menuOption4Layout.setVisibility(View.GONE);
        menuOption5Layout.setVisibility(View.GONE);
        menuOption6Layout.setVisibility(View.GONE);
        menuOption7Layout.setVisibility(View.GONE);
        menuOption8Layout.setVisibility(View.GONE);
        menuOption9Layout.setVisibility(View.GONE);

        titleText.setTextColor(Color.BLACK);

        HashMap<String, String> params = new HashMap<>();
        ParsedPostRequest apiRequest = new ParsedPostRequest(AddMoneyMenu.this, AddMoneyMenu.this, ApiUrls.paymentFormUrl, params, AddMoneyMenu.this, true, 9);
        apiRequest.send();

        // The index given to each listener is the row number minus one, e.g. row 5 gets 4.
        menuOption1Layout.setOnClickListener(new AddMoneyMenuClickListener(this, 0));
        menuOption2Layout.setOnClickListener(new AddMoneyMenuClickListener(this, 1));
        menuOption3Layout.setOnClickListener(new AddMoneyMenuClickListener(this, 2));
        menuOption4Layout.setOnClickListener(new AddMoneyMenuClickListener(this, 3));
        menuOption5Layout.setOnClickListener(new AddMoneyMenuClickListener(this, 4));
        menuOption6Layout.setOnClickListener(new AddMoneyMenuClickListener(this, 5));
        menuOption7Layout.setOnClickListener(new AddMoneyMenuClickListener(this, 6));
        menuOption8Layout.setOnClickListener(new AddMoneyMenuClickListener(this, 7));
        menuOption9Layout.setOnClickListener(new AddMoneyMenuClickListener(this, 8));


        ViewHelper.applyClickEffect(menuOption1Layout, menuOption2Layout, menuOption3Layout, menuOption4Layout, menuOption5Layout, menuOption6Layout, menuOption7Layout, menuOption8Layout, menuOption9Layout);
    }

    @Override
    public final void onFormSubmit(Boolean isFundRequestSent, Boolean isUpiSent, Boolean isWalletSent, Boolean isDmtWalletSent, Boolean isBankPayNetSent,
                             Boolean isBankPayUpiSent, Boolean isWalletPayUpiSent, Boolean isWalletPayNetSent,
                             String upiName, String WalletBankName, String bankPayUpi, String bankPayNet, String WalletPayUpi, String WalletPayNet,
                             Boolean hasPendingRequest, Boolean isBank, Boolean isCashPayOffline, Boolean isUPI, Boolean isCard,
                             String wallet, String card, String bank, String upi, String net, Boolean isBankPayCash, String bankPayCash,
                             Boolean isWalletPayCash, String WalletPayCash) {
        this.hasPendingRequest = hasPendingRequest;
        this.isBankEnabled = isBank;
        this.isUpiEnabled = isUPI;
        this.isCardEnabled = isCard;
        // isNetEnabled takes the isCashPayOffline flag; no net-specific Boolean is stored.
        this.isNetEnabled = isCashPayOffline;
        this.upiSubtitle = upi;
        this.walletSubtitle = wallet;
        this.bankSubtitle = bank;
        this.cardSubtitle = card;
        this.netSubtitle = net;

        // Each Boolean is unboxed in its if, so a null flag from the parsed reply throws a
        // NullPointerException and leaves the later rows unchanged.
        if (isFundRequestSent) {
            menuOption1Layout.setVisibility(View.VISIBLE);
            option1Text.setText(upiName);
        } else {
            menuOption1Layout.setVisibility(View.GONE);
        }
        // The row shown and the text written are paired as in the code: isUpiSent shows row 3 but
        // writes option2Text, and isWalletSent shows row 4 and writes option3Text.
        if (isUpiSent) {
            menuOption3Layout.setVisibility(View.VISIBLE);
            option2Text.setText(WalletBankName);
        } else {
            menuOption3Layout.setVisibility(View.GONE);
        }
        if (isWalletSent) {
            menuOption4Layout.setVisibility(View.VISIBLE);
            option3Text.setText(bankPayUpi);
        } else {
            menuOption4Layout.setVisibility(View.GONE);
        }
        // isBankPayUpiSent controls row 5 but writes the bankPayNet string, and the flag
        // isBankPayNetSent is not read in this method.
        if (isBankPayUpiSent) {
            menuOption5Layout.setVisibility(View.VISIBLE);
            option5Text.setText(bankPayNet);
        } else {
            menuOption5Layout.setVisibility(View.GONE);
        }
        if (isWalletPayUpiSent) {
            menuOption6Layout.setVisibility(View.VISIBLE);
            option6Text.setText(WalletPayUpi);
        } else {
            menuOption6Layout.setVisibility(View.GONE);
        }
        // Row 7 is controlled by isDmtWalletSent and shows the WalletPayNet string.
        if (isDmtWalletSent) {
            menuOption7Layout.setVisibility(View.VISIBLE);
            option7Text.setText(WalletPayNet);
        } else {
            menuOption7Layout.setVisibility(View.GONE);
        }
        // Rows 8 and 9 pair a cash flag with its matching string, bankPayCash and WalletPayCash.
        if (isBankPayCash) {
            menuOption8Layout.setVisibility(View.VISIBLE);
            option8Text.setText(bankPayCash);
        } else {
            menuOption8Layout.setVisibility(View.GONE);
        }
        if (isWalletPayCash) {
            menuOption9Layout.setVisibility(View.VISIBLE);
            option9Text.setText(WalletPayCash);
        } else {
            menuOption9Layout.setVisibility(View.GONE);
        }
    }
}
