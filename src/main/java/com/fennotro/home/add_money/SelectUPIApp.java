/*
 * Fetches the available UPI apps once when the screen opens and shows them in a list. Each JSON
 * entry is copied field by field into an IconItem. The list is bound to a MultiTypeListAdapter of
 * row type 16 that holds this activity. The empty view stands in for the list whenever it has no
 * rows.
 */
package com.fennotro.home.add_money;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.R;

import app.network.ApiUrls;
import app.network.IconItem;
import app.network.ValueChangeListener;
import app.text2.MultiTypeListAdapter;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The UPI apps the wallet can be topped up with, each paying a company UPI account. A row (MultiTypeListAdapter
 * type 16) opens AddMoney with the app as the extra "UPIApp".
 */
public class SelectUPIApp extends BaseActivity implements ValueChangeListener {

    public ListView upiAppList;
    public TextView emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_upi_app);

        getSupportActionBar().setTitle(R.string.select_upi_app);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        upiAppList = findViewById(R.id.upiAppList);
        emptyView = findViewById(R.id.upiAppEmpty);
        // A ListView shows its empty view while it has no adapter as well as when the adapter is
        // empty. The empty view is therefore visible until a reply with apps arrives, and it stays
        // if the request fails.
        upiAppList.setEmptyView(emptyView);

        // A single request with no parameters; its reply comes to onValueChanged.
        new EncryptedPostRequest(this, this, ApiUrls.upiAppsUrl, new HashMap<String, String>(), this, true).send();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // On an error reply no adapter is set, so the empty view remains.
        if (isError) {
            return;
        }
        ArrayList<IconItem> apps = new ArrayList<>();
        // A missing key in any entry ends the loop, but the apps read before it are still shown.
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                IconItem app = new IconItem();
                app.id = jsonObject.getString("id");
                app.name = jsonObject.getString("name");
                app.image = jsonObject.getString("image");
                app.bankName = jsonObject.getString("bank_name");
                app.upiId = jsonObject.getString("upi_id");
                app.packageName = jsonObject.getString("package");
                apps.add(app);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is set even when the list is empty, which leaves the empty view showing.
        upiAppList.setAdapter(new MultiTypeListAdapter(this, this, R.layout.lv_upi_app_layout, apps, 16));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
