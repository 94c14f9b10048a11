/*
 * Shows the promo codes offered by the server in a list. onCreate reads the recharge amount,
 * operator id and service id from the Intent and posts a request with an empty body. The reply
 * reaches onValueChanged, which turns each JSON object into a string map with tidied number fields
 * and hands the maps to PromocodeAdapter.
 */
package com.fennotro.home;

import com.fennotro.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.EncryptedPostRequest;

import base.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.network.ValueChangeListener;
import app.network.ApiUrls;

import app.home.ui.PromocodeAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPromocode extends BaseActivity implements ValueChangeListener {

    public ListView promocodeList;
    /**
     * rechargeAmount and operatorId are set only when both extras are present, otherwise both stay
     * null; serviceId defaults to an empty string.
     */
    public String serviceId = "", rechargeAmount, operatorId;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_promocode);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(R.string.select_promocode);

        promocodeList = findViewById(R.id.promocodeList);
        Intent intent = getIntent();
        if(intent.hasExtra("recharge_amount") && intent.hasExtra("operator_id")) {
            rechargeAmount = intent.getStringExtra("recharge_amount");
            operatorId = intent.getStringExtra("operator_id");
        }
        if(intent.hasExtra("service_id")){
            serviceId = intent.getStringExtra("service_id");
        }
        new EncryptedPostRequest(SelectPromocode.this, this, ApiUrls.GET_PROMOCODES, new HashMap<>(), this, true).send();
        // The empty view is inflated and added over the content with the list's layout params, so
        // it fills the same area as the list; setEmptyView then shows it whenever the adapter has
        // no items.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_list_promocode, null);
        addContentView(emptyView, promocodeList.getLayoutParams());
        promocodeList.setEmptyView(emptyView);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // If any field is missing or the reply is not an array, parsing stops and the adapter
        // still gets the codes read so far, possibly none.
        ArrayList promocodes = new ArrayList();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String promocodeId = jsonObject.getString("promocode_id");
                String promocode = jsonObject.getString("promocode");
                String description = jsonObject.getString("description");
                String minAmount = jsonObject.getString("min_amount");
                String isForFirstRecharge = jsonObject.getString("is_for_first_recharge");
                String numberOfTimes = jsonObject.getString("number_of_times");
                String cashback = jsonObject.getString("cashback");
                String cashbackType = jsonObject.getString("cashback_type");
                JSONArray operators = jsonObject.getJSONArray("operators");

                // An unparseable cashback or minimum amount falls back to zero instead of dropping
                // the code.
                BigDecimal bdCashback = BigDecimal.ZERO;
                try {
                    bdCashback = new BigDecimal(cashback);
                } catch (Exception ignored) { }

                BigDecimal bdMinAmount = BigDecimal.ZERO;
                try {
                    bdMinAmount = new BigDecimal(minAmount);
                } catch (Exception ignored) { }

                HashMap<String,String> promocodeItem = new HashMap<>();
                promocodeItem.put("promocode_id", promocodeId);
                promocodeItem.put("promocode", promocode);
                promocodeItem.put("description", description);
                // Numbers are stored in plain form without trailing zeros, so "100.50" becomes
                // "100.5" and "1E+2" becomes "100". A zero is replaced by BigDecimal.ZERO first,
                // so a value such as "0.00" always ends up as "0".
                promocodeItem.put("min_amount", (bdMinAmount.signum() == 0 ? BigDecimal.ZERO : bdMinAmount.stripTrailingZeros()).toPlainString());
                promocodeItem.put("is_for_first_recharge", isForFirstRecharge);
                promocodeItem.put("number_of_times", numberOfTimes);
                promocodeItem.put("cashback", (bdCashback.signum() == 0 ? BigDecimal.ZERO : bdCashback.stripTrailingZeros()).toPlainString());
                promocodeItem.put("cashback_type", cashbackType);
                // The operator array is kept as its JSON text so the map can hold only strings.
                promocodeItem.put("operators", operators.toString());

                promocodes.add(promocodeItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PromocodeAdapter adapter = new PromocodeAdapter(this, SelectPromocode.this, promocodes);
        promocodeList.setAdapter(adapter);
    }
}
