/*
 * Lists the user's recharge transactions from the transaction-history endpoint. onCreate posts the
 * encrypted user name, plus an encrypted recharge_id when the launching intent carries one, and
 * shows a shimmer placeholder while waiting. onValueChanged turns the JSON array reply into
 * Transaction2 rows, reformatting dates and amounts, and sets them on the list through
 * MultiTypeListAdapter. onSearchClick posts the same request with a number filter, and its reply
 * passes through the same onValueChanged, which sets a new adapter.
 */
package com.fennotro.reports;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.mikephil.charting.charts.PieChart;

import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;

import base.BaseActivity;

import com.fennotro.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.Transaction2;
import app.network.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistory extends BaseActivity implements ValueChangeListener{

    public EditText searchInput;
    public Button searchButton;
    public ListView historyList;
    public ShimmerFrameLayout loadingShimmer;
    /**
     * Set as the list's empty view after every reply, so it shows whenever the reply produced no
     * rows.
     */
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_history);
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        searchInput = findViewById(R.id.searchInput);
        searchButton = findViewById(R.id.searchButton);
        historyList = findViewById(R.id.historyList);
        loadingShimmer = findViewById(R.id.loadingShimmer);
        emptyView = findViewById(R.id.emptyView);
        PieChart pieChart = findViewById(R.id.pieChart);
        Intent intent = getIntent();

        // With a recharge_id extra, the request also carries that id; otherwise only the user id
        // is sent. Both branches hide the list and show the shimmer until onValueChanged runs.
        if (intent.hasExtra("recharge_id")) {
            String rechargeID = intent.getStringExtra("recharge_id");

            HashMap<String, String> params = new HashMap<>();
            params.put("id", AppHelper.encrypt(AppHelper.userName));
            params.put("recharge_id", AppHelper.encrypt(rechargeID));

            historyList.setVisibility(View.GONE);
            loadingShimmer.setVisibility(View.VISIBLE);

            new EncryptedPostRequest(this, this, ApiUrls.TRANSACTION_HISTORY, params, this, false).send();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", AppHelper.encrypt(AppHelper.userName));

            historyList.setVisibility(View.GONE);
            loadingShimmer.setVisibility(View.VISIBLE);

            new EncryptedPostRequest(this, this, ApiUrls.TRANSACTION_HISTORY, params, this, false).send();
        }

        ViewHelper.applyRippleEffectButton(searchButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            // The list returned here collects this reply's rows for the adapter built after the
            // loop.
            historyList.setVisibility(View.VISIBLE);
            ArrayList<Object> list = UiUtils.setVisibilityAndNewList(loadingShimmer, View.GONE);

            try {
                // A reply that is not a JSON array, or an entry missing any key read with
                // getString, throws JSONException. Rows built before the bad entry are kept and
                // still shown, because the adapter is set after the catch.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String operatorId = jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String number = jsonObject.getString("number");
                    String status = jsonObject.getString("status");
                    String amount = jsonObject.getString("recharge_amount");

                    // The amount is later shown with trailing zeros removed: "12.50" becomes
                    // "12.5", and "150.00" strips to 1.5E+2, which toPlainString turns back into
                    // "150".
                    BigDecimal amountBigDecimal;
                    try {
                        // An amount that does not parse counts as zero instead of dropping the
                        // row.
                        amountBigDecimal = new BigDecimal(amount);
                    } catch (Exception e) {
                        amountBigDecimal = BigDecimal.ZERO;
                    }

                    String id = jsonObject.getString("txn_id");
                    String date = jsonObject.getString("recharge_date");

                    // Starts at the current time, so a recharge_date that fails the yyyy-MM-dd
                    // HH:mm:ss parse is shown as now instead of failing the row.
                    Date d = new Date();
                    try {
                        d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Output is 12-hour with an AM/PM marker in day/month/year order, so a server
                    // time of 18:05:09 shows as 06:05:09 PM.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    date = dateFormat.format(d);
                    String opRef = jsonObject.getString("operator_reference");
                    String circleCode = jsonObject.getString("circle_id");
                    String circleName = jsonObject.getString("circle_name");
                    String service = jsonObject.getString("service");
                    String apiMessage = jsonObject.getString("api_message");
                    String operatorIcon = jsonObject.getString("icon");

                    String cname = "";
                    // customer_name is read only when the key is present, and stays the empty
                    // string otherwise.
                    if (jsonObject.has("customer_name")) {
                        cname = jsonObject.getString("customer_name");
                    }

                    // a zero amount is written as plain "0" instead of keeping its scale
                    Transaction2 transaction = new Transaction2
                            (
                                    operatorName, number, status, (amountBigDecimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amountBigDecimal.stripTrailingZeros()).toPlainString(), id, date, opRef, service, apiMessage, operatorIcon
                            );
                    list.add(transaction);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            MultiTypeListAdapter multiTypeListAdapter = new MultiTypeListAdapter(this, list, false);
            historyList.setAdapter(multiTypeListAdapter);
            // With the empty view set, the list shows emptyView instead of rows whenever the
            // adapter holds none.
            historyList.setEmptyView(emptyView);
        } else {
            // On an error reply the shimmer is hidden and the list shown. On first load no adapter
            // is set yet, so the empty view appears.
            loadingShimmer.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            historyList.setEmptyView(emptyView);
        }
    }

    /**
     * Sends the trimmed search text as number along with the user id, but not any recharge_id.
     * Unlike onCreate, it does not show the shimmer, and the reply sets a new adapter in
     * onValueChanged.
     */
    public void onSearchClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppHelper.encrypt(AppHelper.userName));
        params.put("number", AppHelper.encrypt(searchInput.getText().toString().trim()));

        new EncryptedPostRequest(this, this, ApiUrls.TRANSACTION_HISTORY, params, this, true).send();
    }
}
