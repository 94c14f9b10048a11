/*
 * Lists the recharge plans for a mobile number and operator. onCreate reads the intent extras,
 * sets the title and subtitle, and sends the encrypted number and operator id. onValueChanged
 * turns the reply's "records" into description and amount pairs for the list adapter. An empty
 * view added to the content shows when the list is empty, and the operator's image is loaded into
 * a menu action view.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.core.content.ContextCompat;

import com.fennotro.R;

import app.text2.MultiTypeListAdapter;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.StringPair;
import app.network.ValueChangeListener;
import app.network.ApiUrls;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlansActivity extends BaseActivity implements ValueChangeListener {

    /**
     * operatorImage defaults to empty so the menu can build its URL even when the extras are
     * absent.
     */
    public String mobileNumber, operatorId, operatorImage = "";
    public int operatorColor;

    public ListView plansList;

    @Override
    public final void onValueChanged(String result, boolean status) {
        if (!status) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                ArrayList<StringPair> plans = new ArrayList<>();
                // The "records" array is required; without it the JSONException is logged and the
                // list keeps its empty view.
                JSONArray records = jsonObject.getJSONArray("records");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject planObj = records.getJSONObject(i);
                    String description = planObj.getString("desc");
                    // Records whose "desc" reads as the literal text "null" are skipped and not
                    // shown.
                    if (!description.equals("null")) {
                        String amount = planObj.getString("rs");
                        // key holds the plan description and value holds the "rs" amount.
                        StringPair pair = new StringPair();
                        pair.key = description;
                        pair.value = amount;
                        plans.add(pair);
                    }
                }

                MultiTypeListAdapter adapter = new MultiTypeListAdapter(PlansActivity.this, PlansActivity.this, R.layout.controller_plans_list, plans, 7);
                plansList.setAdapter(adapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.plan_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.menu);
        // The menu item uses a custom action view, and the operator image is placed in its child
        // "image" view.
        ImageView img = (ImageView) menuItem.getActionView().findViewById(R.id.image);
        AppHelper.loadImage(PlansActivity.this, img, ApiUrls.imageUrl + operatorImage);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);

        getSupportActionBar().setTitle(R.string.plans);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorColor = ContextCompat.getColor(PlansActivity.this, R.color.colorPrimary);

        plansList = (ListView) findViewById(R.id.plansList);
        LayoutInflater inflater = getLayoutInflater();
        View emptyView = inflater.inflate(R.layout.empty_view, null);
        // Adds the empty view to the content with the list's layout params, so it covers the
        // list's area when the adapter has no items.
        this.addContentView(emptyView, plansList.getLayoutParams());
        plansList.setEmptyView(emptyView);

        Intent intent = getIntent();
        // All five extras are required before the request is made; otherwise the screen shows only
        // the empty view and the default title.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("OperatorID") && intent.hasExtra("Operator") && intent.hasExtra("operator_color") && intent.hasExtra("OperatorImage")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            operatorId = intent.getStringExtra("OperatorID");
            String operator = intent.getStringExtra("Operator");
            operatorColor = intent.getIntExtra("operator_color", ContextCompat.getColor(this, R.color.colorPrimary));
            operatorImage = intent.getStringExtra("OperatorImage");

            getSupportActionBar().setTitle(operator);
            getSupportActionBar().setSubtitle(mobileNumber);
            getSupportActionBar().show();

            HashMap<String, String> body = new HashMap<>();
            body.put("number", AppHelper.encrypt(mobileNumber));
            body.put("operator", AppHelper.encrypt(operatorId));
            new EncryptedPostRequest(PlansActivity.this, PlansActivity.this, ApiUrls.plansUrl, body, PlansActivity.this, Boolean.TRUE).send();
        }
    }
}
