/*
 * Lets the user choose a state from a server-supplied list. onCreate stores the ServiceStatus and
 * changeOperator flag from the Intent and requests all states with an empty body. onValueChanged
 * builds LabeledValue items from the JSON reply for the list. When a screen started with request
 * code 8888 returns an operator, onActivityResult passes that operator back as this activity's
 * result and closes it.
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

import app.network.ValueChangeListener;
import app.network.ServiceStatus;
import app.network.LabeledValue;
import app.network.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectState extends BaseActivity implements ValueChangeListener {

    public SearchView searchView;
    public ListView stateList;
    public ArrayList states = new ArrayList();
    public RelativeLayout emptyView;
    public ServiceStatus serviceStatus = null;
    /**
     * Read only when a ServiceStatus extra is present; otherwise it stays false.
     */
    public Boolean changeOperator = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_state);

        getSupportActionBar().setTitle(R.string.select_state);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.svSearch);
        stateList = findViewById(R.id.stateList);
        emptyView = findViewById(R.id.empty_list);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            if (intent.hasExtra("changeOperator"))
                changeOperator = intent.getBooleanExtra("changeOperator", false);
        }

        searchView.setOnClickListener(new ClickHandler(this, 15));

        new EncryptedPostRequest(this, this, ApiUrls.GET_STATES, new HashMap<>(), this, true).send();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 8));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            // Rebuilt on each successful reply; if an element lacks id or name, parsing stops and
            // the states read before it are still listed.
            states = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String name = jsonObject.getString("name");

                    // value carries the state id and label carries the display name.
                    LabeledValue stateItem = new LabeledValue();
                    stateItem.value = id;
                    stateItem.label = name;

                    states.add(stateItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            populateList(states);
        }
    }

    public final void populateList(ArrayList arrayList) {
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, this, R.layout.item_state, arrayList, 14);
        stateList.setAdapter(adapter);
        stateList.setEmptyView(emptyView);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 8888 is handled, and only when it carries data; any
        // other result leaves this screen open.
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            if (data != null) {
                String operatorId = data.getStringExtra("OperatorID");
                String operatorName = data.getStringExtra("OperatorName");
                String operatorImage = data.getStringExtra("OperatorImage");

                // The three operator extras are copied as they are into the result Intent; any
                // missing extra passes on as null.
                Intent intent = new Intent(SelectState.this, Service.class);
                intent.putExtra("OperatorID", operatorId);
                intent.putExtra("OperatorName", operatorName);
                intent.putExtra("OperatorImage", operatorImage);
                setResult(RESULT_OK, intent);

                // Finishing right after setResult delivers that result to this screen's caller.
                finish();
            }
        }
    }
}
