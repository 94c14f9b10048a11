/*
 * Shows a grid of VIP numbers with their amount and discount, fetched from the server with an
 * empty request body. onValueChanged turns the JSON array reply into OperatorInfo items, and
 * populateList binds them through MultiTypeListAdapter together with the empty view. A
 * ServiceStatus passed in the Intent is stored in a field.
 */
package com.fennotro.home;

import com.fennotro.R;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.EncryptedPostRequest;

import app.text2.MultiTypeListAdapter;

import app.actionbar.ClickHandler;
import base.BaseActivity;

import app.ui.listeners.SearchQueryListener;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.ValueChangeListener;
import app.network.ServiceStatus;
import app.network.ApiUrls;

import app.home.ui.OperatorInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectVIPNumber extends BaseActivity implements ValueChangeListener {

    public GridView vipGrid;
    public ArrayList vipNumbers = new ArrayList();
    public RelativeLayout emptyView;
    public ServiceStatus serviceStatus = null;
    public SearchView searchView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_vip_number);

        getSupportActionBar().setTitle(R.string.select_vip_number);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.svSearch);
        vipGrid = findViewById(R.id.vipGrid);
        emptyView = findViewById(R.id.empty_list);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
        }

        searchView.setOnClickListener(new ClickHandler(this, 16));

        new EncryptedPostRequest(this, this, ApiUrls.GET_VIP_NUMBERS, new HashMap<>(), this, true).send();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 9));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Error replies leave the grid as it was.
        if (!isError) {
            vipNumbers = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // the id is required but not kept
                    jsonObject.getString("id");
                    // getString on id throws when the key is absent, so an element without id
                    // stops parsing even though the value is discarded; items read before it are
                    // still shown.
                    String vipNumber = jsonObject.getString("number");
                    String amount = jsonObject.getString("amount");
                    String discount = jsonObject.getString("discount");

                    // OperatorInfo fields are reused: code holds the VIP number, name holds the
                    // amount and status holds the discount.
                    OperatorInfo vipNumberItem = new OperatorInfo();
                    vipNumberItem.code = vipNumber;
                    vipNumberItem.name = amount;
                    vipNumberItem.status = discount;

                    vipNumbers.add(vipNumberItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            populateList(vipNumbers);
        }
    }

    /**
     * The empty view is attached here, after the first successful reply.
     */
    public final void populateList(ArrayList arrayList) {
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, this, R.layout.item_vip_number, arrayList, 15);
        vipGrid.setAdapter(adapter);
        vipGrid.setEmptyView(emptyView);
    }
}
