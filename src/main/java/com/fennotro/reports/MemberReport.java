/*
 * Loads the member list once when the screen opens and shows it with a search box. onCreate shows
 * the shimmer placeholder and posts an empty parameter map to the member list URL through
 * EncryptedPostRequest. onValueChanged turns each JSON record into a string map of name, mobile,
 * two-decimal balance, id and business name, binds them through MemberListAdapter and only then
 * attaches ListSearchListener to the SearchView. No date range or refresh exists here, so the list
 * reflects the moment the screen opened.
 */
package com.fennotro.reports;

import com.fennotro.R;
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

import app.network.ApiUrls;
import app.network.ValueChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import reporting.ListSearchListener;
import reporting.MemberListAdapter;

public class MemberReport extends BaseActivity implements ValueChangeListener {

    public ListView reportList;
    public SearchView searchView;
    public RelativeLayout emptyLayout;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_report);

        reportList = findViewById(R.id.memberList);
        searchView = findViewById(R.id.searchView);
        emptyLayout = findViewById(R.id.emptyLayout);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        getSupportActionBar().setTitle(R.string.member_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        searchView.setOnClickListener(new ClickHandler(this, 21));

        reportList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // The map stays empty, so the request carries no parameters.
        HashMap<String, String> allDetails = new HashMap<String, String>();

        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(MemberReport.this, MemberReport.this, ApiUrls.MEMBER_LIST_URL, allDetails, MemberReport.this, false);
        asyncRequest.send();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // On an error reply the shimmer stays in place and the list stays hidden.
        if (!isError) {
            reportList.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, String>> memberItems = UiUtils.hideAndCreateList(shimmerLayout, 8);

            // A record missing a required key throws and ends the loop; members added before it
            // are still shown.
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String first_name = jsonObject.getString("first_name");
                    String last_name = jsonObject.getString("last_name");
                    String mobile_number = jsonObject.getString("mobile");
                    String balance = jsonObject.getString("wallet_balance");
                    String member_id = jsonObject.getString("customer_id");
                    // business_name is optional and becomes "" when the key is absent; all the
                    // other keys are required.
                    String business_name = "";
                    if(jsonObject.has("business_name")) {
                        business_name = jsonObject.getString("business_name");
                    }

                    HashMap<String, String> hm = new HashMap<String, String>();

                    BigDecimal dBalance;
                    try {
                        dBalance = new BigDecimal(balance);
                    } catch (Exception e) {
                        dBalance = BigDecimal.ZERO;
                    }
                    // Balances always show two decimals, rounded half up: "1234.5" becomes
                    // "1234.50", "10.005" becomes "10.01", and text that is not a number becomes
                    // "0.00".
                    balance = dBalance.setScale(2, RoundingMode.HALF_UP).toPlainString();

                    // first_name and last_name are joined with one space into the single
                    // member_name key.
                    hm.put("member_name", first_name + " " + last_name);
                    hm.put("mobile_number", mobile_number);
                    hm.put("balance", balance);
                    hm.put("member_id", member_id);
                    hm.put("business_name", business_name);
                    memberItems.add(hm);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            MemberListAdapter memberListAdapter = new MemberListAdapter(this, this, memberItems);
            reportList.setAdapter(memberListAdapter);
            reportList.setEmptyView(emptyLayout);

            // The query listener is attached only after the adapter exists, so typing before the
            // reply arrives filters nothing.
            searchView.setOnQueryTextListener(new ListSearchListener(memberListAdapter, 0));
        }
    }
}
