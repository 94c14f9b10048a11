/*
 * Lists the user's disputes, only DMT ones when the intent asks, and reloads after a new one is
 * filed. loadDisputes posts the request, adding dispute_type 2 in DMT mode, and onValueChanged
 * parses each dispute into an ItemRecord whose general-purpose fields carry dispute data, then
 * hands them to the shared MultiTypeListAdapter. A RESULT_OK for request 1234 in onActivityResult
 * reloads with the progress flag set.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.R;

import app.listeners.ItemRecord;
import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;
import ui.ViewHelper;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import base.BaseActivity;
import app.actionbar.ClickHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisputeSummary extends BaseActivity implements ValueChangeListener {

    public ListView disputeList;
    public FloatingActionButton addButton;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    /**
     * Read from the "isDMT" extra in onCreate before the first load, since loadDisputes uses it to
     * filter.
     */
    public Boolean dmtMode = false;

    @Override
    public final void onValueChanged(String result, boolean isTaskCancelled) {
        if (!isTaskCancelled) {
            disputeList.setVisibility(View.VISIBLE);
            // The shimmer is hidden before parsing so a malformed reply still ends with the list
            // or empty view showing.
            ArrayList<Object> disputes = UiUtils.createListAndHideShimmer(shimmerLayout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    String transactionID = jsonObj.getString("txn_id");
                    String comment = jsonObj.getString("comment");
                    String status = jsonObj.getString("status");
                    String adminRemark = jsonObj.getString("admin_remark");
                    String disputeDateTime = jsonObj.getString("dispute_date");

                    // Stays empty if the date cannot be parsed, so the row is kept with a blank
                    // date.
                    String textDate = "";
                    try {
                        // Converts the server form yyyy-MM-dd HH:mm:ss to dd/MM/yyyy hh:mm:ss aa,
                        // so an hour of 14 shows as 02 with a PM marker. Both formats use the
                        // default locale.
                        SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        Date givenDate = fromUser.parse(disputeDateTime);
                        textDate = myFormat.format(givenDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String complaint_no = "";
                    // complaint_no is optional and defaults to empty, unlike the other keys, whose
                    // absence ends parsing.
                    if (jsonObj.has("complaint_no")) {
                        complaint_no = jsonObj.getString("complaint_no");
                    }

                    // ItemRecord fields are reused: serviceName holds the transaction id,
                    // serviceCode the comment, number the status, imageName the admin remark,
                    // color the formatted date and category the complaint number. The adapter must
                    // read them with this same mapping.
                    ItemRecord item = new ItemRecord();
                    item.serviceName = transactionID;
                    item.serviceCode = comment;
                    item.number = status;
                    item.imageName = adminRemark;
                    item.color = textDate;
                    item.category = complaint_no;

                    disputes.add(item);
                }
            } catch (JSONException e) {
                // Only JSONException is caught here; rows parsed before the failure stay in the
                // list.
                e.printStackTrace();
            }
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(DisputeSummary.this, DisputeSummary.this, R.layout.lv_dispute_summary_layout, disputes, 24);
            disputeList.setAdapter(adapter);
            disputeList.setEmptyView(emptyView);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * isProgress goes straight to the request; the first load passes false because the shimmer
     * already shows loading.
     */
    public final void loadDisputes(Boolean isProgress){
        HashMap<String, String> postData = new HashMap<>();
        if(dmtMode){
            postData.put("dispute_type", AppHelper.encrypt("2"));
        }
        new EncryptedPostRequest(DisputeSummary.this, this, ApiUrls.GET_DISPUTES, postData, DisputeSummary.this, isProgress).send();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the screen started with 1234 reports RESULT_OK.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                loadDisputes(true);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute_summary);

        getSupportActionBar().setTitle(R.string.dispute_summary);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if(intent.hasExtra("isDMT")){
            dmtMode = intent.getBooleanExtra("isDMT", false);
        }

        disputeList = findViewById(R.id.disputeList);
        addButton = findViewById(R.id.fabAddDispute);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        emptyView = findViewById(R.id.emptyView);

        disputeList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        loadDisputes(false);

        addButton.setOnClickListener(new ClickHandler(this, 26));

        ViewHelper.applyEffect(addButton);
    }


}
