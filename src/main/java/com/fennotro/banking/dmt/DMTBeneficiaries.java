/*
 * Shows a remitter's details, limits and beneficiary list, then keeps that list current. onCreate
 * fills the header views and the list from the extras that DMTMobileVerification puts on the
 * launching intent. refreshBeneficiaries later posts the displayed mobile number to the remitter
 * details endpoint with this activity as the callback, and onVerificationReceived swaps in the
 * returned list. A return with RESULT_OK under request code 1111 or 2222 triggers that refresh.
 * The refresh reads its mobile number from the text set in onCreate, so that text must be filled
 * before any refresh runs.
 */
package com.fennotro.banking.dmt;

import com.fennotro.R;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.ParsedPostRequest;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import base.BaseActivity;

import app.ui.listeners.SearchQueryListener;

import java.util.ArrayList;
import java.util.HashMap;

import ui.ClickListener;
import app.dmt.ui.ListItemAdapter;

import callbacks.RequestCallback;

import app.network.AppHelper;
import app.network.ApiUrls;

import compat.ColorCompat;

public class DMTBeneficiaries extends BaseActivity implements RequestCallback {

    public TextView consumedLimitView, availableLimitView, nameView, mobileView, addressView;
    public SearchView searchView;
    public ListView beneficiaryList;
    public FloatingActionButton addButton;
    public RelativeLayout emptyView;
    /**
     * Raw list taken from the intent or from the latest callback and handed straight to the
     * adapter; it stays null until one of them supplies it.
     */
    public ArrayList beneficiaries;

    public static final int defaultIndex = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_m_t_beneficiaries);

        getSupportActionBar().setTitle(R.string.dmt_beneficiaries);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ColorCompat.getColor(this, R.color.colorPrimary)));

        getWindow().setStatusBarColor(ColorCompat.getColor(this, R.color.colorPrimary));

        consumedLimitView = (TextView) findViewById(R.id.consumedLimitView);
        availableLimitView = (TextView) findViewById(R.id.availableLimitView);
        nameView = (TextView) findViewById(R.id.nameView);
        mobileView = (TextView) findViewById(R.id.mobileView);
        addressView = (TextView) findViewById(R.id.addressView);
        searchView = (SearchView) findViewById(R.id.searchView);
        beneficiaryList = (ListView) findViewById(R.id.beneficiaryList);
        addButton = (FloatingActionButton) findViewById(R.id.addButton);
        emptyView = (RelativeLayout) findViewById(R.id.emptyView);

        Intent intent = getIntent();
        // All ten extras must be present. If any one is missing, nothing is filled in,
        // beneficiaries stays null and no adapter is set, so a later refresh would post the empty
        // mobile text.
        if (intent.hasExtra("mobile") && intent.hasExtra("firstName") && intent.hasExtra("lastName") && intent.hasExtra("address") && intent.hasExtra("city") && intent.hasExtra("state") && intent.hasExtra("pincode") && intent.hasExtra("limitConsumed") && intent.hasExtra("limitAvailable") && intent.hasExtra("beneficiaries")) {
            consumedLimitView.setText(intent.getStringExtra("limitConsumed"));
            availableLimitView.setText(intent.getStringExtra("limitAvailable"));
            nameView.setText(intent.getStringExtra("firstName") + " " + intent.getStringExtra("lastName"));
            mobileView.setText(intent.getStringExtra("mobile"));
            // Joins four extras with commas, e.g. address A, city B, state C and pincode 400001
            // become "A, B, C, 400001".
            addressView.setText(intent.getStringExtra("address") + ", " + intent.getStringExtra("city") + ", " + intent.getStringExtra("state") + ", " + intent.getStringExtra("pincode"));
            beneficiaries = (ArrayList) intent.getSerializableExtra("beneficiaries");
            showBeneficiaries(beneficiaries);
        }

        addButton.setOnClickListener(new ClickListener(this, 0));

        searchView.setOnClickListener(new ClickListener(this, 1));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 2));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Routes the up arrow through back handling, so it leaves this screen the same way the
        // back key does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onVerificationReceived(String status, String mobile, String firstName, String lastName, String address, String city, String state, String pincode, String limitConsumed, String limitAvailable, ArrayList beneficiaries, String otpReference) {
        // Only the beneficiary list is taken from the refreshed data; the header views keep the
        // values from the launching intent.
        this.beneficiaries = beneficiaries;
        showBeneficiaries(beneficiaries);
    }

    public final void refreshBeneficiaries() {
        HashMap<String, String> params = new HashMap<>();
        // Reads the mobile number from the header view, not the intent, trims it, and passes it
        // through AppHelper.encrypt before posting.
        params.put("mobile", AppHelper.encrypt(mobileView.getText().toString().trim()));

        new ParsedPostRequest(DMTBeneficiaries.this, DMTBeneficiaries.this, ApiUrls.remitterDetailsUrl, params, DMTBeneficiaries.this, true, 3).send();
    }

    public final void showBeneficiaries(ArrayList beneficiaries) {
        // A new adapter is built on every call, so each refresh rebuilds the list instead of
        // updating it in place.
        ListItemAdapter itemAdapter = new ListItemAdapter(this, DMTBeneficiaries.this, beneficiaries);
        beneficiaryList.setAdapter(itemAdapter);
        // When the adapter holds no items, the ListView hides itself and shows emptyView instead.
        beneficiaryList.setEmptyView(emptyView);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes lead to the same refresh, and only on RESULT_OK; a cancelled return
        // leaves the current list as it is.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            refreshBeneficiaries();
        } else if (requestCode == 2222 && resultCode == RESULT_OK) {
            refreshBeneficiaries();
        }
    }
}
