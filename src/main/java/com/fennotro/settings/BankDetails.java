/*
 * Loads bank account entries from the bank details endpoint with an empty request body and shows
 * them as list rows. The list stays hidden behind a shimmer until onValueChanged runs. On success
 * each JSON object is copied into a ServiceRecord; on an exception reply the shimmer gives way to
 * the empty layout.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.R;

import app.listeners.ServiceRecord;
import app.network.ApiUrls;
import app.network.ValueChangeListener;
import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankDetails extends BaseActivity implements ValueChangeListener {
    public ListView bank_list_view;
    public ShimmerFrameLayout loading_layout;
    public RelativeLayout empty_layout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558446);
        getSupportActionBar().setTitle(2132017273);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bank_list_view = (ListView) findViewById(R.id.bank_list);
        loading_layout = (ShimmerFrameLayout) findViewById(R.id.loading_layout);
        empty_layout = (RelativeLayout) findViewById(R.id.empty_layout);

        // The list is hidden and the shimmer shown before the request, so only onValueChanged
        // reveals either the rows or the empty layout.
        bank_list_view.setVisibility(View.GONE);
        loading_layout.setVisibility(View.VISIBLE);

        new EncryptedPostRequest(BankDetails.this, this, ApiUrls.BANK_DETAILS, new HashMap<String, String>(), BankDetails.this, Boolean.FALSE).send();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isException) {
        if (!isException) {
            bank_list_view.setVisibility(View.VISIBLE);
            ArrayList jsonArrayList = UiUtils.prepareList(loading_layout, 8);

            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getString throws JSONException when a key is missing, which ends the loop
                    // and skips the adapter below, so one incomplete object leaves the visible
                    // list with no adapter at all.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Bank fields are stored in ServiceRecord fields with other names: name goes
                    // to operatorCode, account_number to number, ac_holder_name to operatorName
                    // and ac_type to imageName.
                    String bankId = jsonObject.getString("name");
                    String accountNumber = jsonObject.getString("account_number");
                    String accountHolderName = jsonObject.getString("ac_holder_name");
                    String accountType = jsonObject.getString("ac_type");
                    String branchName = jsonObject.getString("branch");
                    String ifscCode = jsonObject.getString("ifsc");

                    ServiceRecord record = new ServiceRecord();
                    record.operatorCode = bankId;
                    record.number = accountNumber;
                    record.operatorName = accountHolderName;
                    record.imageName = accountType;
                    record.branch = branchName;
                    record.ifsc = ifscCode;

                    jsonArrayList.add(record);
                }

                MultiTypeListAdapter multiTypeListAdapter = new MultiTypeListAdapter(this, this, 2131558671, jsonArrayList, 22);
                bank_list_view.setAdapter(multiTypeListAdapter);
                // An empty array still creates the adapter, and the list falls back to
                // empty_layout when the adapter has no items.
                bank_list_view.setEmptyView(empty_layout);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On an exception reply the list stays hidden; the shimmer is removed and the empty
            // layout is shown directly.
            loading_layout.setVisibility(View.GONE);
            empty_layout.setVisibility(View.VISIBLE);
        }
    }
}
