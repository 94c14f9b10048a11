/*
 * Loads billing units from the server as soon as it is created and shows them in a list whose
 * search box is handled by SearchQueryListener with id 3. The request is posted with an empty
 * parameter map through EncryptedPostRequest, and its result comes back to onValueChanged, which
 * parses a JSON array of objects with "bu" and "name" into NamedValue items and passes them to
 * populateList.
 */
package com.fennotro.home;

import com.fennotro.R;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.EncryptedPostRequest;

import app.text2.MultiTypeListAdapter;

import base.BaseActivity;

import app.ui.listeners.SearchQueryListener;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.ValueChangeListener;
import app.network.ApiUrls;

import app.home.ui.NamedValue;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectBillingUnit extends BaseActivity implements ValueChangeListener {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    /**
     * Replaced by a fresh list on each successful result, so entries from earlier responses are
     * not kept.
     */
    public ArrayList<NamedValue> billingUnits = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_billing_unit);
        getSupportActionBar().setTitle(R.string.Billing_Unit);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);

        searchView.setOnClickListener(view -> searchView.setIconified(false));

        HashMap<String, String> data = new HashMap<>();
        (new EncryptedPostRequest(SelectBillingUnit.this, this, ApiUrls.billingUnitUrl, data, SelectBillingUnit.this, true)).send();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 3));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Only results with isError false are parsed. A result with isError true is ignored.
        if(!isError) {
            billingUnits = new ArrayList<>();
            try {
                // If an element lacks "bu" or "name", parsing stops there, but the items read
                // before it stay in the list and are still shown; for example, a bad third element
                // leaves two rows.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String bu = jsonObject.getString("bu");
                    String name = jsonObject.getString("name");
                    NamedValue city = new NamedValue();
                    city.key = bu;
                    city.text = name;
                    billingUnits.add(city);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            populateList(billingUnits);
        }
    }

    public final void populateList(ArrayList<NamedValue> billingUnits) {
        // A new adapter is built from whatever list is passed, and the field is not changed; the
        // empty view appears when that list has no items.
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, SelectBillingUnit.this, R.layout.layout_list_item, billingUnits, 8);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
    }
}
