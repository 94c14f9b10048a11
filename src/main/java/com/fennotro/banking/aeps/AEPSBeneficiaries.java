/*
 * Lists the AEPS beneficiaries saved for the session's mobile number. loadBeneficiaries posts that
 * number and marks requestState as stateList. onValueChanged turns the reply into BankAccount
 * entries and passes them to showBeneficiaries, which binds a fresh adapter and the empty view.
 * onActivityResult reloads the list when request 1111 comes back with RESULT_OK, which
 * AEPSAddBeneficiary returns after a successful add.
 */
package com.fennotro.banking.aeps;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.R;

import app.text2.MultiTypeListAdapter;

import base.BaseActivity;

import app.ui.listeners.BeneficiaryButtonListener;
import app.ui.listeners.SearchQueryListener;

import app.network.BankAccount;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class AEPSBeneficiaries extends BaseActivity implements ValueChangeListener {

    public static final int defaultStatus = 0;
    public SearchView searchView;
    public ListView beneficiaryList;
    public FloatingActionButton addButton;
    public ArrayList beneficiaries = new ArrayList();
    /**
     * Starts at 0, so any reply that arrives before loadBeneficiaries has set stateList is
     * ignored.
     */
    public Integer requestState = defaultStatus;
    public final Integer stateList = 2;
    public RelativeLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_activity_beneficiaries);

        getSupportActionBar().setTitle(R.string.title_aeps_beneficiaries);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        searchView = findViewById(R.id.searchView);
        beneficiaryList = findViewById(R.id.beneficiaryList);
        addButton = findViewById(R.id.fabAdd);
        emptyView = findViewById(R.id.emptyView);
        final TextView tvEmptyListMessage = (TextView) findViewById(R.id.tvEmptyMsg);

        // The same listener class is used for both views, told apart by the codes 0 and 1.
        searchView.setOnClickListener(new BeneficiaryButtonListener(AEPSBeneficiaries.this, 0));
        addButton.setOnClickListener(new BeneficiaryButtonListener(AEPSBeneficiaries.this, 1));
        searchView.setOnQueryTextListener(new SearchQueryListener(AEPSBeneficiaries.this, 0));

        loadBeneficiaries();

        ViewHelper.applyStyle(addButton);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Button click event on action bar back icon
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onValueChanged(String response, boolean error) {
        if (!error) {
            if (requestState.compareTo(stateList) == 0) {
                // Rebuilt on every reply. A parse failure or a non-"1" status gives an empty list,
                // so the empty view shows.
                beneficiaries = new ArrayList();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String beneficiaryId = object.getString("id");
                            String accountHolderName = object.getString("account_holder_name");
                            String ifsc = object.getString("ifsc");
                            String accountNumber = object.getString("account_number");
                            String bank = object.getString("bank");
                            // is_verified is kept as a string, unparsed.
                            String isVerified = object.getString("is_verified");
                            BankAccount beneficiary = new BankAccount();

                            beneficiary.id = beneficiaryId;
                            beneficiary.accountHolderName = accountHolderName;
                            beneficiary.accountNumber = accountNumber;
                            beneficiary.ifsc = ifsc;
                            beneficiary.bankName = bank;
                            beneficiary.isVerified = isVerified;

                            beneficiaries.add(beneficiary);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called even after a parse failure, so the list always reflects the latest reply.
                showBeneficiaries(beneficiaries);
            }
        }
    }

    public void loadBeneficiaries() {
        HashMap<String, String> postData = new HashMap<>();

        String url = ApiUrls.aepsBeneficiaries;
        // The mobile number is read from the session and encrypted before sending.
        postData.put("mobile_number", AppHelper.encrypt(AppHelper.session.mobileNumber));
        requestState = stateList;
        new EncryptedPostRequest(this, this, url, postData, this, true).send();
    }

    public void showBeneficiaries(ArrayList beneficiaries) {
        // A new adapter is built on each call and uses mode 2 with the fund-request row layout.
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(AEPSBeneficiaries.this, this, R.layout.fund_request_list_item, beneficiaries, 2);
        beneficiaryList.setAdapter(adapter);
        // The list view shows emptyView whenever the adapter has no rows.
        beneficiaryList.setEmptyView(emptyView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1111 returning RESULT_OK triggers a reload. Cancelled or failed adds
        // leave the list unchanged.
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                loadBeneficiaries();
            }
        }
    }

}
