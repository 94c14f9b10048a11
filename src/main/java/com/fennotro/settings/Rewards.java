/*
 * Shows the user's cashback amounts in a grid, with their total beneath it. onCreate sends one
 * encrypted POST with an empty body, and the reply reaches onValueChanged. There each entry of the
 * cashbacks array becomes plain decimal text for an ArrayAdapter, and the total is printed rounded
 * to two places. Parsing stops at the first missing key, so the grid may already be bound while
 * the total keeps its layout text.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.R;

import app.network.ApiUrls;
import app.network.ValueChangeListener;

import base.BaseActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rewards extends BaseActivity implements ValueChangeListener {

    public GridView cashbackGrid;
    public RelativeLayout emptyLayout;
    public TextView totalCashbackView;

    @Override
    public final void onValueChanged(String result, boolean isNetworkError) {
        if (!isNetworkError) {
            ArrayList cashbackList = new ArrayList();
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("cashbacks");
                for (int i=0; i<jsonArray.length(); i++) {
                    JSONObject cashbackObject = jsonArray.getJSONObject(i);
                    String cashback = cashbackObject.getString("cashback");

                    BigDecimal cashbackAmount;
                    try {
                        // Text that is not a number shows as 0 instead of failing the entry.
                        cashbackAmount = new BigDecimal(cashback);
                    } catch (Exception e) {
                        cashbackAmount = BigDecimal.ZERO;
                    }
                    // A zero of any scale prints as "0". Other amounts lose trailing zeros: "5.50"
                    // becomes "5.5", and "20.0" strips to 2E+1, which still prints as "20".
                    if (cashbackAmount.signum() == 0) {
                        cashbackAmount = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        cashbackAmount = cashbackAmount.stripTrailingZeros();
                    }
                    cashback = cashbackAmount.toPlainString();
                    cashbackList.add(cashback);
                }

                // Each string fills the TextView with id cashback inside grid_view_cashback; an
                // empty array shows emptyLayout instead.
                ArrayAdapter adapter = new ArrayAdapter(Rewards.this, R.layout.grid_view_cashback, R.id.cashback, cashbackList);
                cashbackGrid.setAdapter(adapter);
                cashbackGrid.setEmptyView(emptyLayout);

                JSONObject totalObject = jsonObject.getJSONObject("total");
                String totalCashback = totalObject.getString("total_cashback");

                BigDecimal totalCashbackAmount;
                try {
                    totalCashbackAmount = new BigDecimal(totalCashback);
                } catch (Exception e) {
                    totalCashbackAmount = BigDecimal.ZERO;
                }

                // HALF_UP rounding turns "12.345" into 12.35 and "7" into 7.00, so the total
                // always shows two decimals, unlike the grid entries.
                BigDecimal totalCashbackRounded = totalCashbackAmount.setScale(2, RoundingMode.HALF_UP);
                totalCashbackView.setText(totalCashbackRounded.toPlainString());
            } catch (Exception e) {
                // A failure after the grid has been bound leaves the grid in place and the total
                // unchanged.
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        getSupportActionBar().setTitle(R.string.rewards);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        totalCashbackView = findViewById(R.id.totalCashbackView);
        cashbackGrid = findViewById(R.id.cashbackGrid);
        emptyLayout = findViewById(R.id.containerLayout);

        EncryptedPostRequest task = new EncryptedPostRequest(Rewards.this, Rewards.this, ApiUrls.REWARDS, new HashMap<String, String>(), Rewards.this, true);
        task.send();
    }
}
