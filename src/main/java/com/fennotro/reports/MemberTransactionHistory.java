/*
 * Lists members for choosing one, with the action bar title set by whichever report flag arrives
 * in the intent. onCreate posts an empty parameter map to the member transaction URL through
 * EncryptedPostRequest. onValueChanged turns each JSON record into a UserDetails whose fields
 * carry other values than their names suggest, binds the list through ListItemAdapter and attaches
 * ListSearchListener to the SearchView. Later screens that receive one of these UserDetails, such
 * as MemberProfitReport, read the values back by the same field mapping.
 */
package com.fennotro.reports;

import com.fennotro.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.text2.UiUtils;

import app.actionbar.ClickHandler;
import base.BaseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.dmt.ui.ListItemAdapter;

import app.network.ApiUrls;
import app.network.UserDetails;
import app.network.ValueChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import reporting.ListSearchListener;

public class MemberTransactionHistory extends BaseActivity implements ValueChangeListener {

    public ListView reportList;
    public SearchView searchView;
    public RelativeLayout emptyLayout;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * The extras are checked in the order profit, wallet topup, edit member, and only the first
     * one present is read; the others keep false.
     */
    public Boolean isProfitReport = false, isWalletTopupReport = false, isEditMember = false;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history);

        reportList = findViewById(R.id.memberList);
        searchView = findViewById(R.id.searchView);
        emptyLayout = findViewById(R.id.emptyLayout);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        if (intent.hasExtra("isProfitReport")) {
            isProfitReport = intent.getBooleanExtra("isProfitReport", false);
            // The title changes whenever the extra is present, even when its value is false.
            getSupportActionBar().setTitle(R.string.member_profit);
        } else if(intent.hasExtra("isWalletTopupReport")) {
            isWalletTopupReport = intent.getBooleanExtra("isWalletTopupReport", false);
            getSupportActionBar().setTitle(R.string.member_wallet_topup);
        } else if(intent.hasExtra("isEditMember")) {
            isEditMember = intent.getBooleanExtra("isEditMember", false);
            getSupportActionBar().setTitle(R.string.edit_member);
        }

        searchView.setOnClickListener(new ClickHandler(this, 22));

        reportList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> allDetails = new HashMap<String, String>();

        // The activity is passed as the ValueChangeListener, so the reply comes back to
        // onValueChanged.
        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(MemberTransactionHistory.this, MemberTransactionHistory.this, ApiUrls.MEMBER_TRANSACTION_URL, allDetails, MemberTransactionHistory.this, false);
        asyncRequest.send();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // On an error reply the shimmer stays visible and no adapter is set.
        if (!isError) {
            reportList.setVisibility(View.VISIBLE);
            ArrayList<UserDetails> memberItems = UiUtils.hideAndCreateList(shimmerLayout, 8);

            try {
                // A record missing any of the five required keys throws and ends the loop; earlier
                // members are still shown.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String member_id = jsonObject.getString("customer_id");
                    String first_name = jsonObject.getString("first_name");
                    String last_name = jsonObject.getString("last_name");
                    String balance = jsonObject.getString("wallet_balance");
                    String member_display_id = jsonObject.getString("customer_display_id");

                    BigDecimal dBalance;
                    try {
                        dBalance = new BigDecimal(balance);
                    } catch (Exception e) {
                        dBalance = BigDecimal.ZERO;
                    }
                    balance = dBalance.setScale(2, RoundingMode.HALF_UP).toPlainString();

                    // name holds customer_id, mobile the first name, address the last name and
                    // pincode customer_display_id; any code reading these objects has to use this
                    // mapping, not the field names.
                    UserDetails userDetails = new UserDetails();
                    userDetails.name = member_id;
                    userDetails.mobile = first_name;
                    userDetails.address = last_name;
                    userDetails.pincode = member_display_id;

                    memberItems.add(userDetails);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            reportList.setEmptyView(emptyLayout);
            // The adapter receives the row layout and the value 1, and the search listener below
            // gets the same value 1, where MemberReport uses 0.
            ListItemAdapter reportListAdapter = new ListItemAdapter(this, this, R.layout.activity_member_list_item, memberItems, 1);
            reportList.setAdapter(reportListAdapter);

            searchView.setOnQueryTextListener(new ListSearchListener(reportListAdapter, 1));
        }
    }
}
