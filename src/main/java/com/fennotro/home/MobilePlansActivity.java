/*
 * Fetches recharge plans for an operator and circle and shows them as tabs, one per plan category,
 * over a ViewPager of plan pages. onCreate takes the ids, display names, icon path and colours
 * from the Intent, sets the toolbar titles and tab colours, and posts an encrypted PLANS request
 * whose reply arrives in onValueChanged. That callback turns the records object into OperatorPlans
 * lists, adds one tab per category, and hands the list, count and colours to a PlansPagerAdapter.
 * The pager then drives the tab selection. The options menu shows the operator icon in the
 * toolbar.
 */
package com.fennotro.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.viewpager.widget.ViewPager;

import com.fennotro.R;

import network.ApiEndpoint;
import network.AppUtils;
import app.network.OperatorPlans;
import app.network.PlansPagerAdapter;
import app.network.TransactionInfo;
import app.network.ValueChangeListener;

import app.home.ui.MobilePlansTabListener;

import com.google.android.material.tabs.TabLayout;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import compat.ColorCompat;

public class MobilePlansActivity extends BaseActivity implements ValueChangeListener {

    public TabLayout tab;
    public ViewPager pager;
    /**
     * oID and cID are sent as operator and circle. strOprImg is the icon path appended to BASE_URL
     * in the options menu, and it stays empty if the Intent lacks the extras.
     */
    public String oID, cID, strOprImg = "";

    public int color, lightColor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.activity_mobile_plans;
        setContentView(layout);
        this.getSupportActionBar().setTitle(R.string.prefilled_recharge_plan_list);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.color = ColorCompat.getColor(this, R.color.other);
        this.lightColor = ColorCompat.getColor(this, R.color.other_light);
        this.tab = this.findViewById(R.id.tab);
        this.pager = this.findViewById(R.id.pager);

        Intent i = this.getIntent();
        // All seven extras must be present. Otherwise no request is sent, and the screen keeps its
        // default title and an empty pager.
        if (i.hasExtra("OperatorID") && i.hasExtra("CircleID") && i.hasExtra("operator_color") && i.hasExtra("operator_color_light") && i.hasExtra("OperatorImage") && i.hasExtra("Operator") && i.hasExtra("Circle")) {
            this.oID = i.getStringExtra("OperatorID");
            this.cID = i.getStringExtra("CircleID");
            this.color = i.getIntExtra("operator_color", ColorCompat.getColor(this, R.color.other));
            this.lightColor = i.getIntExtra("operator_color_light", ColorCompat.getColor(this, R.color.other_light));
            this.strOprImg = i.getStringExtra("OperatorImage");
            String strOpr = i.getStringExtra("Operator");
            String strCir = i.getStringExtra("Circle");
            this.getSupportActionBar().setTitle(strOpr);
            // An empty circle name leaves the subtitle off.
            if (!strCir.equals("")) {
                this.getSupportActionBar().setSubtitle(strCir);
            }

            // Unselected tabs use dark gray text; the selected tab uses the operator colour.
            this.tab.setTabTextColors(Color.DKGRAY, this.color);
            this.tab.setSelectedTabIndicatorColor(this.color);
            HashMap<String, String> data = new HashMap<>();
            data.put("operator", AppUtils.encrypt(this.oID));
            data.put("circle", AppUtils.encrypt(this.cID));
            (new EncryptedPostRequest(this, this, ApiEndpoint.PLANS, data, this, true)).send();
        }

    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            ArrayList<OperatorPlans> operatorPlansArrayList = new ArrayList();

            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    // Each key of "records" is one plan category, shown as its own tab
                    JSONObject recordsObject = jsonObject.getJSONObject("records");
                    Iterator<String> iterator = recordsObject.keys();

                    while(iterator.hasNext()) {
                        String key = iterator.next();
                        JSONArray recordsArray = recordsObject.getJSONArray(key);
                        ArrayList<TransactionInfo> plans = new ArrayList();

                        // Each plan needs rs, desc and validity. A missing key aborts parsing
                        // through the catch, and only the categories completed before it are kept.
                        for(int j = 0; j < recordsArray.length(); ++j) {
                            JSONObject operatorObject = recordsArray.getJSONObject(j);
                            String rs = operatorObject.getString("rs");
                            String desc = operatorObject.getString("desc");
                            String validity = operatorObject.getString("validity");
                            TransactionInfo plan = new TransactionInfo();
                            plan.description = desc;
                            plan.price = rs;
                            plan.validity = validity;
                            plans.add(plan);
                        }

                        new ArrayList<>();
                        OperatorPlans operatorPlans = new OperatorPlans();
                        operatorPlans.operatorName = key;
                        operatorPlans.plans = plans;
                        operatorPlansArrayList.add(operatorPlans);
                    }
                } else {
                    // A status other than "1" shows the server message and leaves the list empty,
                    // so the pager is set with no pages.
                    String message = jsonObject.getString("message");
                    AppUtils.showStatusToast(this, 3, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Tabs are added in list order, so tab index i matches adapter item i.
            for(int i = 0; i < operatorPlansArrayList.size(); ++i) {
                OperatorPlans operatorPlans = (OperatorPlans)operatorPlansArrayList.get(i);
                this.tab.addTab(this.tab.newTab().setText(operatorPlans.operatorName));
            }

            PlansPagerAdapter adapter = new PlansPagerAdapter(this.getSupportFragmentManager());
            // count is the tab count, which equals the list size as long as the tab layout had no
            // tabs before this call.
            adapter.count = this.tab.getTabCount();
            adapter.items = operatorPlansArrayList;
            adapter.operatorColor = this.color;
            adapter.operatorColorLight = this.lightColor;
            this.pager.setAdapter(adapter);
            // Swiping the pager moves the tab selection; tab selections go to
            // MobilePlansTabListener.
            this.pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tab));
            this.tab.addOnTabSelectedListener(new MobilePlansTabListener(this));
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_to_do, menu);
        MenuItem item = menu.findItem(R.id.action_to_do);
        ImageView imgOperator = item.getActionView().findViewById(R.id.imgMenuOperator);
        // Uses whatever strOprImg holds when the menu is built, which is an empty path if the
        // extras were missing.
        AppUtils.loadImage(this, imgOperator, ApiEndpoint.BASE_URL + this.strOprImg);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Treats up navigation as a back press before calling the superclass.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }
}
