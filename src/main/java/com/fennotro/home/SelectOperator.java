/*
 * Lets the user pick an operator from a grid. The operators come either from a list handed in
 * through the launching Intent or from the server, fetched by service id and an optional state id.
 * Server replies arrive in onValueChanged, and the shared requestStage field decides how each
 * reply is parsed: first as the array of operators, then, for one kind of service, as one object
 * per operator describing its extra services. populateGrid picks a one-column list or a grid from
 * the longest operator name. Operators that offer extra services are gathered into two lists;
 * these reveal two cards whose click handlers pass the lists on to further screens.
 */
package com.fennotro.home;

import com.fennotro.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.text2.MultiTypeListAdapter;

import base.BaseActivity;
import app.actionbar.ClickHandler;

import app.ui.listeners.SearchQueryListener;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ImageTextItem;
import app.network.ServiceStatus;
import app.network.ValueChangeListener;
import app.network.ApiUrls;

import ui.ViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOperator extends BaseActivity implements ValueChangeListener {

    public GridView gridView;
    public RelativeLayout emptyView;
    public ArrayList operators = new ArrayList();
    public SearchView searchView;
    public ServiceStatus serviceStatus = null;
    /**
     * Despite its name, this holds the length of the longest operator name as returned by
     * findMaxNameLength, not the number of operators; populateGrid reads it to choose the layout.
     */
    public int operatorCount = 0;
    public String serviceId = "";
    public CardView heavyRefreshCard, mobileDthCard;
    /**
     * Both flags are read from the Intent only when the StateID, isStateView and changeOperator
     * extras are all present; otherwise both stay false.
     */
    public Boolean isStateView = false, changeOperator = false;
    public String number = "", amount = "";

    /**
     * Tells onValueChanged which request the next reply answers: stageServiceStatus for the
     * operator array, stageOperatorServices for one operator's services. It is set before each
     * send, and every reply goes through the same callback, so the last value set governs how all
     * later replies are read.
     */
    public Integer requestStage = 0;
    public final Integer stageServiceStatus = 1;
    public final Integer stageOperatorServices = 2;

    /**
     * Filled one operator at a time by stage-2 replies; each non-empty list reveals its card and
     * is passed whole to the next screen on click.
     */
    public ArrayList heavyRefreshOperators = new ArrayList();
    public ArrayList mobileDthOperators = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operators);

        getSupportActionBar().setTitle(R.string.select_operator);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gridView = findViewById(R.id.gridView);
        emptyView = findViewById(R.id.empty_list);
        searchView = findViewById(R.id.svSearch);

        heavyRefreshCard = findViewById(R.id.heavyRefreshCard);
        mobileDthCard = findViewById(R.id.mobileDthCard);

        // Both cards stay hidden until some operator reports the matching service.
        heavyRefreshCard.setVisibility(View.GONE);
        mobileDthCard.setVisibility(View.GONE);

        Intent intent = getIntent();
        // There are two entry modes: a ready operator list is shown straight away with no network
        // call, while a ServiceStatus triggers a fetch of that service's operators.
        if (intent.hasExtra("OperatorList")) {
            // Every element must be an ImageTextItem, since findMaxNameLength casts each one.
            operators = (ArrayList) intent.getSerializableExtra("OperatorList");
            operatorCount = findMaxNameLength(operators);
            populateGrid(operators);
            if (intent.hasExtra("ServiceID")) {
                serviceId = intent.getStringExtra("ServiceID");
            }
        } else {
            if (intent.hasExtra("ServiceStatus")) {
                serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
                operators = new ArrayList<>();
                // An empty grid is set first so the empty view is attached and shown while the
                // request runs.
                populateGrid(operators);
                HashMap<String, String> getJson1 = new HashMap<>();
                getJson1.put("service_id", AppHelper.encrypt(serviceStatus.serviceId));
                // The state id goes into the body only when all three extras exist and isStateView
                // is true; for example, isStateView false drops StateID even if it was passed.
                if (intent.hasExtra("isStateView") && intent.hasExtra("StateID") && intent.hasExtra("changeOperator")) {
                    isStateView = intent.getBooleanExtra("isStateView", false);
                    changeOperator = intent.getBooleanExtra("changeOperator", false);
                    if (isStateView) {
                        getJson1.put("state_id", AppHelper.encrypt(intent.getStringExtra("StateID")));
                    }
                }
                // Set before sending so the reply is parsed as the operator array.
                requestStage = stageServiceStatus;
                new EncryptedPostRequest(this, this, ApiUrls.GET_SERVICE_OPERATORS, getJson1, this, true).send();

                if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
                    number = intent.getStringExtra("Number");
                    amount = intent.getStringExtra("Amount");
                }
            }
        }

        searchView.setOnClickListener(new ClickHandler(this, 13));

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 6));

        ViewHelper.applyStyle(heavyRefreshCard, mobileDthCard);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Makes the action-bar up arrow act like the back button.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Error replies are ignored, leaving the grid and cards as they were.
        if (!isError) {
            if (requestStage.compareTo(stageServiceStatus) == 0) {
                // A reply of exactly "1" is treated as failure: a toast is shown and nothing else
                // happens, so no stage-2 lookups are sent.
                if (result.equals("1")) {
                    AppHelper.showStatusToast(this, 4, getResources().getString(R.string.operation_failed));
                } else {
                    try {
                        // A fresh list replaces the old one. If parsing fails midway, the
                        // operators read before the bad element are kept but not displayed,
                        // because populateGrid runs only after the loop completes.
                        operators = new ArrayList<>();

                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String id = jsonObject.getString("operator_id");
                            String name = jsonObject.getString("operator_name");
                            String icon = jsonObject.getString("icon");

                            ImageTextItem operatorItem = new ImageTextItem(id, name, icon);
                            operators.add(operatorItem);
                        }
                        // The name width is recomputed from the new names before populateGrid
                        // chooses its layout.
                        operatorCount = findMaxNameLength(operators);
                        populateGrid(operators);

                        // With exactly one operator, the adapter builds the view for position 0
                        // and a click is performed on it, so whatever click action the adapter
                        // attaches runs as if the user had picked it; the activity then finishes.
                        if (gridView.getAdapter().getCount() == 1) {
                            gridView.getAdapter().getView(0, null, null).performClick();
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // for this service type, each operator's extra services are looked up
                    if (TextFieldUtils.isCode(4, serviceStatus.serviceId)) {
                        // The lists are replaced before sending so a repeated operator reply does
                        // not pile duplicates onto the old entries.
                        heavyRefreshOperators = new ArrayList<>();
                        mobileDthOperators = new ArrayList<>();
                        for (int i = 0; i < operators.size(); i++) {
                            ImageTextItem operatorItem = (ImageTextItem) operators.get(i);
                            // Switched to stage 2 so every later reply is parsed as one operator's
                            // services. One request is sent per operator, so five operators give
                            // five requests and five callbacks.
                            requestStage = stageOperatorServices;

                            HashMap<String, String> getJson = new HashMap<>();
                            getJson.put("operator_id", AppHelper.encrypt(operatorItem.id));
                            new EncryptedPostRequest(this, this, ApiUrls.GET_OPERATOR_SERVICES, getJson, this, false).send();
                        }
                    }
                }
            } else if (requestStage.compareTo(stageOperatorServices) == 0) {
                // Each stage-2 reply names one operator and carries a nested services object as a
                // string, which is parsed again as JSON.
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String operatorId = jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String operatorImage = jsonObject.getString("icon");
                    String serviceMap = jsonObject.getString("services");

                    JSONObject jsonObjectServiceMap = new JSONObject(serviceMap);
                    // A flag counts only when the key exists and equals "1". For example, services
                    // {"heavyRefresh":"1","mobileToDTHID":"0"} adds the operator to the
                    // heavy-refresh list only, and a missing key is skipped without error.
                    if (jsonObjectServiceMap.has("heavyRefresh") && jsonObjectServiceMap.getString("heavyRefresh").equals("1")) {
                        ImageTextItem operatorItem = new ImageTextItem(operatorId, operatorName, operatorImage);
                        heavyRefreshOperators.add(operatorItem);
                    }

                    if (jsonObjectServiceMap.has("mobileToDTHID") && jsonObjectServiceMap.getString("mobileToDTHID").equals("1")) {
                        ImageTextItem operatorItem = new ImageTextItem(operatorId, operatorName, operatorImage);
                        mobileDthOperators.add(operatorItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Checked after every reply, so a card appears as soon as one operator qualifies;
                // nothing here hides it again.
                if (heavyRefreshOperators.size() > 0)
                    heavyRefreshCard.setVisibility(View.VISIBLE);

                if (mobileDthOperators.size() > 0)
                    mobileDthCard.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds a new adapter over the given list on each call.
     */
    public final void populateGrid(ArrayList arrayList) {
        int layout;

        // A longest name over 20 characters switches to a one-column list layout: a longest name
        // of 22 gives item_list, while 20 gives item_grid. The grid branch leaves the column count
        // as it is.
        if (operatorCount > 20) {
            gridView.setNumColumns(1);
            layout = R.layout.item_list;
        } else {
            layout = R.layout.item_grid;
        }

        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, this, layout, arrayList, 12);
        gridView.setAdapter(adapter);
        // The empty view shows whenever the adapter has no items.
        gridView.setEmptyView(emptyView);
    }

    /**
     * Returns the length of the longest operator name, or 0 for an empty list. Every element must
     * be an ImageTextItem or the cast fails.
     */
    public static int findMaxNameLength(ArrayList operators1) {
        int max = 0;
        for (int i = 0; i < operators1.size(); i++) {
            ImageTextItem item = (ImageTextItem) operators1.get(i);
            if (item.name.length() > max) {
                max = item.name.length();
            }
        }
        return max;
    }

    public void onHeavyRefreshClick(View view) {
        // Passes only the service id and the filtered operators to HeavyRefresh.
        Intent intent = new Intent(this, HeavyRefresh.class);
        intent.putExtra("service_id", serviceStatus.serviceId);
        intent.putExtra("operator_list", heavyRefreshOperators);
        startActivity(intent);
    }

    public void onMobileDTHClick(View view) {
        // Unlike the heavy-refresh path, the whole ServiceStatus is passed along with the filtered
        // operators.
        Intent intent = new Intent(this, MobileToDTHID.class);
        intent.putExtra("service_status", serviceStatus);
        intent.putExtra("operator_list", mobileDthOperators);
        startActivity(intent);
    }
}
