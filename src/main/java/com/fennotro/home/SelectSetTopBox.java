/*
 * Lists the set-top boxes an operator supports. onCreate sends the operator id from the Intent,
 * encrypted with AppHelper, and onValueChanged turns the JSON array reply into items that
 * populateList hands to MultiTypeListAdapter. Without an OperatorID extra no request is sent, so
 * no adapter or empty view is ever set.
 */
package com.fennotro.home;

import com.fennotro.R;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.EncryptedPostRequest;

import app.text2.MultiTypeListAdapter;

import app.actionbar.ClickHandler;
import base.BaseActivity;

import app.ui.listeners.SearchQueryListener;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.ApiUrls;

import app.home.ui.ServiceStatus;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectSetTopBox extends BaseActivity implements ValueChangeListener {

    public SearchView searchView;
    public ListView setTopBoxList;
    /**
     * Holds app.home.ui.ServiceStatus items, reused here as box records.
     */
    public ArrayList setTopBoxes = new ArrayList();
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_set_top_box);

        getSupportActionBar().setTitle(R.string.select_set_top_box);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.svSearch);
        setTopBoxList = findViewById(R.id.setTopBoxList);
        emptyView = findViewById(R.id.empty_list);

        searchView.setOnClickListener(new ClickHandler(this, 14));

        Intent intent = getIntent();
        if (intent.hasExtra("OperatorID")) {

            HashMap<String, String> getJson = new HashMap<>();
            getJson.put("operator_id", AppHelper.encrypt(intent.getStringExtra("OperatorID")));
            new EncryptedPostRequest(this, this, ApiUrls.GET_SET_TOP_BOX_LIST, getJson, this, true).send();
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 7));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Error replies leave the list untouched.
        if (!isError) {
            // Replaced on each successful reply; a missing field or malformed reply ends parsing,
            // but the boxes read so far are still shown.
            setTopBoxes = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String id = jsonObject.getString("id");
                    String name = jsonObject.getString("name");
                    String description = jsonObject.getString("description");

                    // Fields are reused: code holds the box id, name holds the name and type holds
                    // the description.
                    ServiceStatus setTopBoxItem = new ServiceStatus();
                    setTopBoxItem.code = id;
                    setTopBoxItem.name = name;
                    setTopBoxItem.type = description;

                    setTopBoxes.add(setTopBoxItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            populateList(setTopBoxes);
        }
    }

    /**
     * The empty view is attached only here, so it first appears once a reply has been handled.
     */
    public final void populateList(ArrayList arrayList) {
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, this, R.layout.item_set_top_box, arrayList, 13);
        setTopBoxList.setAdapter(adapter);
        setTopBoxList.setEmptyView(emptyView);
    }
}
