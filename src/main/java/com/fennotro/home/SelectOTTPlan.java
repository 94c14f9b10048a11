/*
 * Fetches the OTT plans for one operator and lists them. onCreate posts the "OperatorID" extra,
 * passed through AppHelper.encrypt, to the plan endpoint. onValueChanged reads a JSON object:
 * status "1" means its "data" array is turned into list rows, and any other status shows the
 * server's "message" as a toast. Without the extra, no request is sent and the list stays empty.
 */
package com.fennotro.home;

import com.fennotro.R;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;

import app.text2.MultiTypeListAdapter;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ShareRecord;
import app.network.ValueChangeListener;
import app.network.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectOTTPlan extends BaseActivity implements ValueChangeListener {

    public ListView listView;
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ott_plan);
        getSupportActionBar().setTitle(R.string.Plan);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);

        Intent intent = getIntent();
        if (intent.hasExtra("OperatorID")) {
            HashMap<String, String> data = new HashMap<>();
            // The id is sent under the key "operator_id" only after AppHelper.encrypt has been
            // applied to it.
            data.put("operator_id", AppHelper.encrypt(intent.getStringExtra("OperatorID")));
            (new EncryptedPostRequest(SelectOTTPlan.this,this, ApiUrls.ottPlanUrl, data, SelectOTTPlan.this, true)).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Only results with isError false are handled.
        if(!isError) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString also accepts a numeric status, because 1 is returned as the text "1".
                if(jsonObject.getString("status").equals("1")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    ArrayList<ShareRecord> ottPlans = new ArrayList<>();

                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsnobject = jsonArray.getJSONObject(i);
                        String plan_id = jsnobject.getString("plan_id");
                        String planCode = jsnobject.getString("planCode");
                        String duration = jsnobject.getString("duration");
                        String duration_in_days = jsnobject.getString("duration_in_days");
                        String amount = jsnobject.getString("amount");

                        // ShareRecord fields carry the plan data (title holds plan_id, body
                        // planCode, url duration, imageUrl duration_in_days, code amount), so the
                        // row adapter has to read the plan from these fields.
                        ShareRecord record = new ShareRecord();
                        record.title = plan_id;
                        record.body = planCode;
                        record.url = duration;
                        record.imageUrl = duration_in_days;
                        record.code = amount;
                        ottPlans.add(record);
                    }

                    // The adapter is set only after every element has parsed, so one bad element
                    // leaves the list without any rows and the exception is only logged.
                    MultiTypeListAdapter ottPlansAdapter = new MultiTypeListAdapter(this, SelectOTTPlan.this, R.layout.layout_select_ott_plan, ottPlans, 11);
                    listView.setAdapter(ottPlansAdapter);
                    listView.setEmptyView(emptyView);
                } else {
                    String message = jsonObject.getString("message");
                    // Shows the server's message when the status is not "1"; if "message" is
                    // missing, the exception is logged instead.
                    AppHelper.showStatusToast(this, 3, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
