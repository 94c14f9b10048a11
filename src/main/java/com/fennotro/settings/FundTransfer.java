/*
 * Shows a searchable list of downline customers and their wallet balances, fetched from the
 * server. onCreate binds the views, reads the launch flags and starts loadCustomers. loadCustomers
 * hides the list behind a shimmer and posts a request whose reply comes back through
 * onValueChanged, which turns the JSON array into FundTransferItem rows for the adapter, search
 * box and row clicks. onActivityResult handles request code 555 results that carry a "Response"
 * extra, the same extra FundTransferRequest sets when it finishes with RESULT_OK, and reloads the
 * list for one outcome.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.R;

import app.text2.UiUtils;

import base.BaseActivity;
import app.actionbar.ClickHandler;

import app.ui.listeners.ListItemClickListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.dmt.ui.ListItemAdapter;

import app.listeners.FundTransferItem;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import reporting.ListSearchListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundTransfer extends BaseActivity implements ValueChangeListener {

    public ListView listView;
    public SearchView searchView;
    public ShimmerFrameLayout loadingLayout;
    public RelativeLayout emptyLayout;
    /**
     * Boxed flags that start false and stay false unless the launching intent carries all three
     * extras.
     */
    public Boolean isCredit = false, isDebit = false, isDmtWallet = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558491);
        getSupportActionBar().setTitle(2132017212);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        listView = (ListView) findViewById(R.id.listView);
        searchView = (SearchView) findViewById(R.id.searchView);
        loadingLayout = (ShimmerFrameLayout) findViewById(R.id.loadingLayout);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);

        Intent intent = getIntent();
        // All three extras must be present together; if any one is missing, none is read and every
        // flag keeps its false default.
        if (intent.hasExtra("is_credit") && intent.hasExtra("is_debit") && intent.hasExtra("is_dmt_wallet")) {
            isCredit = intent.getBooleanExtra("is_credit", false);
            isDebit = intent.getBooleanExtra("is_debit", false);
            isDmtWallet = intent.getBooleanExtra("is_dmt_wallet", false);
        }

        // The keyboard stays hidden when the window gains focus, so the search field does not open
        // it as soon as the screen shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        searchView.setOnClickListener(new ClickHandler(this, 28));

        // Called only after the views are bound and isDmtWallet is read, because loadCustomers
        // uses both.
        loadCustomers();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The toolbar up arrow acts like the back button; the result of the superclass call is
        // still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Posts an empty map to one of two downline endpoints, chosen by isDmtWallet, and returns at
     * once; the list is filled later in onValueChanged. onActivityResult calls it again, which
     * resets the screen to the loading state.
     */
    public final void loadCustomers() {
        HashMap<String, String> postData = new HashMap<>();
        String url_downline;
        if(isDmtWallet) {
            url_downline = ApiUrls.dmtDownlineUrl;
        } else {
            url_downline = ApiUrls.downlineUrl;
        }

        // The list stays hidden and the shimmer shows until a reply arrives.
        listView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // This activity is passed both as the context and as the ValueChangeListener that receives
        // the reply.
        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(this, FundTransfer.this, url_downline, postData, FundTransfer.this, false);
        asyncRequest.send();
    }

    @Override
    public final void onValueChanged(String response, boolean requestError) {
        if(!requestError) {
            listView.setVisibility(View.VISIBLE);
            ArrayList<Object> items = UiUtils.hideAndCreateList(loadingLayout, View.GONE);
            try {
                // The reply must be a JSON array of customer objects. A JSONException anywhere
                // skips the rest of the loop and the adapter setup, so rows parsed before the
                // failure are never shown.
                JSONArray array = new JSONArray(response);
                int size = array.length();
                String id, first_name, last_name, customer_display_id, business_name, commission_type, commission, is_percent, balance;
                BigDecimal balance_amt;
                for(int i = 0; i < size; i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // customer_id, first_name, last_name and customer_display_id are required;
                    // getString throws when one is missing, which ends the whole parse.
                    id = jsonObject.getString("customer_id");
                    first_name = jsonObject.getString("first_name");
                    last_name = jsonObject.getString("last_name");
                    // When both are present, money_transfer_wallet_balance is used instead of
                    // wallet_balance.
                    if(jsonObject.has("money_transfer_wallet_balance") ) {
                        balance = jsonObject.getString("money_transfer_wallet_balance");
                    } else {
                        balance = jsonObject.getString("wallet_balance");
                    }
                    customer_display_id = jsonObject.getString("customer_display_id");
                    // Optional fields default to an empty string so that every item field is
                    // non-null.
                    business_name = (jsonObject.has("business_name")) ? jsonObject.getString("business_name") : "";

                    try {
                        // A balance that does not parse, such as the text "null" that getString
                        // returns for a JSON null, becomes zero and is shown as "0.00".
                        balance_amt = new BigDecimal(balance);
                    } catch (Exception e) {
                        balance_amt = BigDecimal.ZERO;
                    }

                    commission_type = (jsonObject.has("commission_type")) ? jsonObject.getString("commission_type") : "";
                    commission = (jsonObject.has("commission")) ? jsonObject.getString("commission") : "";
                    is_percent = (jsonObject.has("is_percent")) ? jsonObject.getString("is_percent") : "";

                    // Balances are rounded to two places, half up, for example "12.345" gives
                    // "12.35" and "7" gives "7.00"; toPlainString keeps "1E+3" as "1000.00" rather
                    // than exponent form.
                    balance_amt = balance_amt.setScale(2, RoundingMode.HALF_UP);
                    balance = balance_amt.toPlainString();

                    FundTransferItem fundTransferItem = new FundTransferItem();
                    fundTransferItem.id = id;
                    fundTransferItem.firstName = first_name;
                    fundTransferItem.lastName = last_name;
                    fundTransferItem.balance = balance;
                    fundTransferItem.displayId = customer_display_id;
                    fundTransferItem.businessName = business_name;
                    fundTransferItem.commissionType = commission_type;
                    fundTransferItem.commission = commission;
                    fundTransferItem.isPercent = is_percent;
                    items.add(fundTransferItem);
                }

                ListItemAdapter adapter;
                adapter = new ListItemAdapter(this, this, 2131558676, items, 2);
                listView.setAdapter(adapter);

                // Search text changes go to a ListSearchListener built on this same adapter, so it
                // must be created after the adapter.
                searchView.setOnQueryTextListener(new ListSearchListener(adapter, 2));

                listView.setOnItemClickListener(new ListItemClickListener(this, 9));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Attached after every successful reply. ListView shows emptyLayout whenever the
            // adapter is empty or was never set, so an empty array and a parse failure both show
            // it.
            listView.setEmptyView(emptyLayout);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 555) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String resp = data.getStringExtra("Response");
                    if (TextFieldUtils.isCode(3, resp)) {
                        AppHelper.showStatusToast(this, 2, getResources().getString(2132017583));
                        // Only this branch reloads, which fetches the whole list again.
                        loadCustomers();
                    } else if (TextFieldUtils.isCode(1, resp)) {
                        AppHelper.showStatusToast(this, 4, getResources().getString(2132017664));
                    } else if (TextFieldUtils.isCode(2, resp)) {
                        AppHelper.showStatusToast(this, 3, getResources().getString(2132017548));
                    }
                }
            }
        }
    }
}
