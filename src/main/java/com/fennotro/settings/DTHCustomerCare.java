/*
 * Fetches the operators' customer care entries and shows them in a list. onCreate hides the list,
 * shows a shimmer and posts an empty request; onValueChanged turns each JSON object into a string
 * map keyed operator_id, operator_name, care_number and operator_image and hands the maps to an
 * OperatorAdapter, with an empty view shown when there are no rows.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.R;

import app.listeners.OperatorAdapter;
import app.text2.UiUtils;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHCustomerCare extends BaseActivity implements ValueChangeListener {

    public ListView operatorList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public final void onValueChanged(String result, boolean isTaskCancelled) {
        // On cancellation the shimmer stays up and the list stays hidden.
        if (!isTaskCancelled) {
            operatorList.setVisibility(View.VISIBLE);
            // The shimmer is hidden before parsing, so a malformed reply still ends with the list
            // or empty view showing.
            ArrayList<Object> items = UiUtils.createListAndHideShimmer(shimmerLayout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String operatorID = jsonObj.getString("operator_id");
                    String operatorName = jsonObj.getString("operator_name");
                    String careNumber = jsonObj.getString("care_number");
                    // The JSON key is "icon", but the value is stored under "operator_image", the
                    // key the adapter receives.
                    String operatorImage = jsonObj.getString("icon");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("operator_id", operatorID);
                    map.put("operator_name", operatorName);
                    map.put("care_number", careNumber);
                    map.put("operator_image", operatorImage);
                    items.add(map);
                }
            } catch (Exception e) {
                // A missing key ends parsing; rows read before it are still shown.
                e.printStackTrace();
            }
            OperatorAdapter adapter = new OperatorAdapter(DTHCustomerCare.this, DTHCustomerCare.this, items);
            operatorList.setAdapter(adapter);
            operatorList.setEmptyView(emptyView);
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
        setContentView(R.layout.activity_dth_customer_care);

        getSupportActionBar().setTitle(R.string.dth_customer_care);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorList = findViewById(R.id.operatorList);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        emptyView = findViewById(R.id.emptyView);

        operatorList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // Empty post body; the reply arrives in onValueChanged.
        new EncryptedPostRequest(DTHCustomerCare.this, this, ApiUrls.GET_CUSTOMER_CARE_LIST, new HashMap<String, String>(), this, false).send();
    }

}
