/*
 * Builds a search screen of six grid sections (server operators, filtered operators, quick
 * actions, services, accounts and more), each shown only when its grid holds at least one tile.
 * onCreate binds the views, hides every section, posts a service-list request and fills the item
 * lists from the session's user code and HomeActivity.serviceStatus. onValueChanged turns a JSON
 * operator array into operator tiles. The service list depends on four flags, so for DT or MD
 * codes it is left to onFlags. Each filter method rebuilds one grid from its list for a query, and
 * voice input writes the recognised phrase into the search box.
 */
package com.fennotro;

import app.internal.ApiTask2;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.appcompat.widget.RowActionClickListener;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.CodeMessage;
import app.network.PermissionsListener;
import app.network.ServiceStatus;
import app.network.ValueChangeListener;

import app.text2.SearchNavigationListener;
import app.text2.TextInputWatcher;

import base.BaseActivity;
import app.actionbar.StatusClickListener;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the ValueChangeListener whose onValueChanged parses the operator reply, and as the
 * PermissionsListener whose onFlags hook receives the feature flags. Both callbacks write into
 * this activity's views and lists, so they must run on the main thread.
 */
public class SearchActivity extends BaseActivity implements ValueChangeListener, PermissionsListener {

    public ImageView backIcon, voiceIcon;
    public EditText searchInput;
    /**
     * Each section wraps the grid of the same name, and the code keeps them paired so that a grid
     * with no children hides its section.
     */
    public LinearLayout operatorsSection, filteredOperatorsSection, quickActionsSection, servicesSection, accountsSection, moreSection;
    public GridLayout operatorGrid, filteredOperatorGrid, quickActionsGrid, servicesGrid, accountsGrid, moreGrid;

    /**
     * Searchable operators, copied from HomeActivity.serviceStatus in onCreate. operatorGrid is
     * filled from the server reply instead, and this list feeds only filterOperators.
     */
    public ArrayList<ServiceStatus> operatorItems = new ArrayList<>();
    /**
     * Each item pairs a drawable resource id (code) with a localized label (message), and the
     * filters match on the label only.
     */
    public ArrayList<CodeMessage> quickActionItems = new ArrayList<>(), serviceItems = new ArrayList<>(),
            accountItems = new ArrayList<>(), moreItems = new ArrayList<>();
    /**
     * Boxed flags that start false and are overwritten by onFlags. buildServiceList reads them to
     * decide on two service entries.
     */
    public Boolean isPrimaryEnabled = false, isSecondaryEnabled = false, isTertiaryEnabled = false, isQuaternaryEnabled = false;

    public static final int defaultFlag = 0;
    /**
     * Request code for the speech recognizer. onActivityResult ignores results that carry any
     * other code.
     */
    public final int speechRequestCode = 3012;

    @Override
    public final void onValueChanged(String response, boolean status) {
        if(!status) {
            try {
                // Clearing first keeps a repeated reply from stacking duplicate tiles.
                operatorGrid.removeAllViews();

                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // getString throws JSONException if any of these eight keys is missing. The
                    // catch below then ends the loop, keeping tiles already added but skipping the
                    // section visibility update.
                    String operatorId = object.getString("operator_id"), operatorName = object.getString("operator_name"),
                            serviceId = object.getString("service_id"), serviceName = object.getString("service"),
                            isServiceAvailable = object.getString("status"), image = object.getString("image"),
                            appType = object.getString("app_type"), iconImage = object.getString("icon");

                    // Only the exact string "1" counts as available, so "0", "true" or an empty
                    // value all skip the tile.
                    boolean isAvailable = isServiceAvailable.equals("1");
                    // The ServiceStatus is built from the reply with its last two fields empty and
                    // is handed to the tile's click listener.
                    ServiceStatus serviceStatus = new ServiceStatus(serviceName, isAvailable, serviceId, image, appType, "", "");
                    if (isAvailable) {
                        View view;
                        // Inflated without a parent, so the root's XML layout params are dropped
                        // and the GridLayout params built below apply instead.
                        view = LayoutInflater.from(this).inflate(R.layout.single_service, null);
                        ImageView icon = view.findViewById(R.id.serviceIcon);
                        TextView name = view.findViewById(R.id.serviceName);
                        RoundRectView offlineOnlyOverlay = view.findViewById(R.id.offlineOnlyOverlay);
                        // Tiles are made only for available operators, so the offline overlay is
                        // always hidden here.
                        offlineOnlyOverlay.setVisibility(View.GONE);

                        // Icons come from the icon field under iconBaseUrl, whereas
                        // filterOperators uses imageBaseUrl with the stored image field.
                        String imageURL = ApiUrls.iconBaseUrl + iconImage;
                        AppHelper.loadImage(this, icon, imageURL);
                        name.setText(operatorName);

                        // The listener gets the operator id and name, the service built above, and
                        // mode 1.
                        view.setOnClickListener(new StatusClickListener(this, operatorId, operatorName, serviceStatus, 1));
                        ViewHelper.applyTouchEffect(view);
                        AppHelper.setTouchListeners(view);

                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        // UNDEFINED lets the grid place the cell in the next free slot. FILL with
                        // weight 1 gives every column an equal share of the spare width.
                        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                        operatorGrid.addView(view, params);
                    }
                }

                // Example: a reply of three objects with status "1", "0" and "1" adds two tiles,
                // so the section is shown. If every status is "0", the section stays hidden.
                if (operatorGrid.getChildCount() == 0) {
                    operatorsSection.setVisibility(View.GONE);
                } else {
                    operatorsSection.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps only the first four flags and drops isQuinary and isHexadecimal. It then rebuilds
     * serviceItems so the flag-gated entries follow the new values.
     */
    @Override
    public final void onFlags(Boolean isPrimaryEnabled, Boolean isSecondaryEnabled, Boolean isTertiaryEnabled, Boolean isQuaternaryEnabled, Boolean isQuinary, Boolean isHexadecimal) {
        this.isPrimaryEnabled = isPrimaryEnabled;
        this.isSecondaryEnabled = isSecondaryEnabled;
        this.isTertiaryEnabled = isTertiaryEnabled;
        this.isQuaternaryEnabled = isQuaternaryEnabled;
        buildServiceList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        backIcon = findViewById(R.id.backIcon);
        voiceIcon = findViewById(R.id.voiceIcon);
        searchInput = findViewById(R.id.searchInput);
        operatorsSection = findViewById(R.id.operatorsSection);
        operatorGrid = findViewById(R.id.operatorGrid);
        filteredOperatorsSection = findViewById(R.id.filteredOperatorsSection);
        filteredOperatorGrid = findViewById(R.id.filteredOperatorGrid);
        quickActionsSection = findViewById(R.id.quickActionsSection);
        quickActionsGrid = findViewById(R.id.quickActionsGrid);
        servicesSection = findViewById(R.id.servicesSection);
        servicesGrid = findViewById(R.id.servicesGrid);
        accountsSection = findViewById(R.id.accountsSection);
        accountsGrid = findViewById(R.id.accountsGrid);
        moreSection = findViewById(R.id.moreSection);
        moreGrid = findViewById(R.id.moreGrid);

        // All sections start hidden and appear only once a reply or a filter puts tiles in their
        // grid.
        operatorsSection.setVisibility(View.GONE);
        filteredOperatorsSection.setVisibility(View.GONE);
        quickActionsSection.setVisibility(View.GONE);
        servicesSection.setVisibility(View.GONE);
        accountsSection.setVisibility(View.GONE);
        moreSection.setVisibility(View.GONE);

        ViewHelper.applyTouchEffect(backIcon, voiceIcon);

        // Posts to the service-list URL with an empty parameter map, passing this activity in
        // three argument slots.
        EncryptedPostRequest request = new EncryptedPostRequest(this, this, ApiUrls.serviceListUrl, new HashMap<>(), this, Boolean.TRUE);
        request.send();

        // Keep the active services of types 1, 2 and 4
        operatorItems = new ArrayList<>();
        // HomeActivity.serviceStatus is read as a static list, so it must be filled before this
        // screen opens. A null list would throw here, outside any try, and abort onCreate.
        for (ServiceStatus serviceStatus : HomeActivity.serviceStatus) {
            if (serviceStatus.type.equals("1") || serviceStatus.type.equals("2") || serviceStatus.type.equals("4")) {
                if (serviceStatus.status) {
                    operatorItems.add(serviceStatus);
                }
            }
        }

        quickActionItems = new ArrayList<>();
        quickActionItems.add(new CodeMessage(R.drawable.drawable_0182, getResources().getString(R.string.string_0412)));
        quickActionItems.add(new CodeMessage(R.drawable.ic_change_language, getResources().getString(R.string.string_00b8)));
        quickActionItems.add(new CodeMessage(R.drawable.ic_app_shortcuts, getResources().getString(R.string.string_005c)));
        // session.userCode must be non-null here. DT or MD codes start ApiTask2 instead of
        // building the service list, leaving that build to onFlags. Other codes build at once with
        // every flag still false, which changes nothing, because both flag-gated entries also need
        // a DT or MD code.
        if (AppHelper.session.userCode.startsWith("DT") || AppHelper.session.userCode.startsWith("MD")) {
            new ApiTask2(this, this, this, 26, 0).execute();
        } else {
            buildServiceList();
        }

        accountItems = new ArrayList<>();
        accountItems.add(new CodeMessage(R.drawable.drawable_01a5, getResources().getString(R.string.string_043a)));
        accountItems.add(new CodeMessage(R.drawable.drawable_01ac, getResources().getString(R.string.string_0483)));
        accountItems.add(new CodeMessage(R.drawable.drawable_0164, getResources().getString(R.string.string_02b7)));
        accountItems.add(new CodeMessage(R.drawable.drawable_015a, getResources().getString(R.string.string_00ee)));
        accountItems.add(new CodeMessage(R.drawable.drawable_0194, getResources().getString(R.string.string_0306)));
        accountItems.add(new CodeMessage(R.drawable.drawable_019f, getResources().getString(R.string.string_0434)));
        accountItems.add(new CodeMessage(R.drawable.drawable_0195, getResources().getString(R.string.string_039b)));
        accountItems.add(new CodeMessage(R.drawable.drawable_01a6, getResources().getString(R.string.string_0440)));
        accountItems.add(new CodeMessage(R.drawable.drawable_0198, getResources().getString(R.string.string_0386)));

        // DT or MD codes get five more account entries, taking the list from nine to fourteen.
        if (AppHelper.session.userCode.startsWith("DT") || AppHelper.session.userCode.startsWith("MD")) {
            accountItems.add(new CodeMessage(R.drawable.drawable_015e, getResources().getString(R.string.string_0258)));
            accountItems.add(new CodeMessage(R.drawable.drawable_015c, getResources().getString(R.string.string_025c)));
            accountItems.add(new CodeMessage(R.drawable.drawable_0199, getResources().getString(R.string.string_025d)));
            accountItems.add(new CodeMessage(R.drawable.drawable_0174, getResources().getString(R.string.string_025a)));
            accountItems.add(new CodeMessage(R.drawable.drawable_01ac, getResources().getString(R.string.string_025f)));
        }

        moreItems = new ArrayList<>();
        moreItems.add(new CodeMessage(R.drawable.ic_update_profile, getResources().getString(R.string.string_045a)));
        moreItems.add(new CodeMessage(R.drawable.ic_change_password, getResources().getString(R.string.string_00b9)));
        moreItems.add(new CodeMessage(R.drawable.ic_change_pin, getResources().getString(R.string.string_00bd)));
        // The referral entry is added only when ServiceStatus.findStatus reports the Refer & Earn
        // service in HomeActivity's status list.
        if (ServiceStatus.findStatus("Refer & Earn", HomeActivity.serviceStatus)) {
            moreItems.add(new CodeMessage(R.drawable.ic_refer_earn, getResources().getString(R.string.refer_and_earn)));
        }

        // Attached after every list is built. For DT or MD codes, serviceItems may still be the
        // empty list set at field initialization until onFlags runs.
        searchInput.addTextChangedListener(new TextInputWatcher(this, 3));
    }

    /**
     * Rebuilds filteredOperatorGrid from the operatorItems whose serviceName contains the query,
     * ignoring case. An empty query matches every item. A null query throws inside the try before
     * removeAllViews, so the grid keeps its previous tiles.
     */
    public final void filterOperators(String query) {
        try {
            ArrayList<ServiceStatus> filteredList = new ArrayList<>();
            for (int i = 0; i < operatorItems.size(); i++) {
                ServiceStatus serviceStatus = operatorItems.get(i);
                // Example: query "Re" and name "Refer & Earn" lower to "re" and "refer & earn", so
                // the name matches. "Pay" against the same name does not.
                if (serviceStatus.serviceName.toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(serviceStatus);
                }
            }

            filteredOperatorGrid.removeAllViews();

            for (ServiceStatus serviceStatus : filteredList) {
                View view;
                view = LayoutInflater.from(this).inflate(R.layout.single_service, null);
                ImageView icon = view.findViewById(R.id.serviceIcon);
                TextView name = view.findViewById(R.id.serviceName);
                RoundRectView offlineOnlyOverlay = view.findViewById(R.id.offlineOnlyOverlay);
                offlineOnlyOverlay.setVisibility(View.GONE);

                // Uses imageBaseUrl and the stored image field, not the icon URL used for the
                // server-built operator grid.
                String imageURL = ApiUrls.imageBaseUrl + serviceStatus.image;
                AppHelper.loadImage(this, icon, imageURL);
                name.setText(serviceStatus.serviceName);

                // Filtered tiles use RowActionClickListener with mode 5 and the ServiceStatus
                // itself, unlike the operator grid's StatusClickListener.
                view.setOnClickListener(new RowActionClickListener(5, this, serviceStatus));
                ViewHelper.applyTouchEffect(view);
                AppHelper.setTouchListeners(view);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                filteredOperatorGrid.addView(view, params);
            }

            if (filteredOperatorGrid.getChildCount() == 0) {
                filteredOperatorsSection.setVisibility(View.GONE);
            } else {
                filteredOperatorsSection.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the same match-and-rebuild steps to the three quick actions. It inflates
     * single_action and sets the drawable directly from code instead of loading a URL.
     */
    public final void filterQuickActions(String query) {
        try {
            ArrayList<CodeMessage> filteredList = new ArrayList<>();
            for (int i = 0; i < quickActionItems.size(); i++) {
                CodeMessage codeMessage = quickActionItems.get(i);
                if (codeMessage.message.toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(codeMessage);
                }
            }

            quickActionsGrid.removeAllViews();

            for (CodeMessage codeMessage : filteredList) {
                View view;
                view = LayoutInflater.from(this).inflate(R.layout.single_action, null);
                ImageView icon = view.findViewById(R.id.serviceIcon);
                TextView name = view.findViewById(R.id.serviceName);

                icon.setImageResource(codeMessage.code);
                name.setText(codeMessage.message);

                // The third argument differs by section: 0 here, 1 for services, 2 for accounts
                // and 3 for more.
                view.setOnClickListener(new SearchNavigationListener(this, codeMessage, 0));
                ViewHelper.applyTouchEffect(view);
                AppHelper.setTouchListeners(view);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                quickActionsGrid.addView(view, params);
            }

            if (quickActionsGrid.getChildCount() == 0) {
                quickActionsSection.setVisibility(View.GONE);
            } else {
                quickActionsSection.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds serviceItems from scratch, so repeated onFlags calls never duplicate entries. It
     * fills the list only and does not touch servicesGrid, which changes at the next
     * filterServices call.
     */
    public final void buildServiceList() {
        serviceItems = new ArrayList<>();

        // Add Fund needs a DT or MD product code and either the primary or the secondary flag.
        if ((AppHelper.session.userCode.startsWith("DT") || AppHelper.session.userCode.startsWith("MD")) && (isPrimaryEnabled || isSecondaryEnabled)) {
            serviceItems.add(new CodeMessage(R.drawable.drawable_0160, getResources().getString(R.string.string_003c)));
        }
        serviceItems.add(new CodeMessage(R.drawable.drawable_017b, getResources().getString(R.string.string_02b6)));
        serviceItems.add(new CodeMessage(R.drawable.drawable_0100, getResources().getString(R.string.string_0079)));

        // DT or MD codes add these two entries. With one flag of each pair also set, the list
        // reaches ten entries, compared with six for other codes and eight for DT or MD with no
        // flags.
        if (AppHelper.session.userCode.startsWith("DT") || AppHelper.session.userCode.startsWith("MD")) {
            serviceItems.add(new CodeMessage(R.drawable.drawable_019c, getResources().getString(R.string.string_025b)));
            serviceItems.add(new CodeMessage(R.drawable.ic_downline_transactions, getResources().getString(R.string.string_015b)));
        }

        serviceItems.add(new CodeMessage(R.drawable.drawable_015b, getResources().getString(R.string.string_0141)));
        serviceItems.add(new CodeMessage(R.drawable.drawable_015f, getResources().getString(R.string.string_0127)));
        serviceItems.add(new CodeMessage(R.drawable.drawable_00f9, getResources().getString(R.string.string_003a)));

        // Create Package needs a DT or MD product code and either the tertiary or the
        // quaternary flag.
        if ((AppHelper.session.userCode.startsWith("DT") || AppHelper.session.userCode.startsWith("MD")) && (isTertiaryEnabled || isQuaternaryEnabled)) {
            serviceItems.add(new CodeMessage(R.drawable.drawable_015d, getResources().getString(R.string.string_0114)));
        }
        serviceItems.add(new CodeMessage(R.drawable.drawable_016a, getResources().getString(R.string.string_03cc)));
    }

    /**
     * Filters accountItems, including the five DT or MD extras, and passes section index 2 to each
     * tile's listener.
     */
    public final void filterAccounts(String query) {
        try {
            ArrayList<CodeMessage> filteredList = new ArrayList<>();
            for (int i = 0; i < accountItems.size(); i++) {
                CodeMessage codeMessage = accountItems.get(i);
                if (codeMessage.message.toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(codeMessage);
                }
            }

            accountsGrid.removeAllViews();

            for (CodeMessage codeMessage : filteredList) {
                View view;
                view = LayoutInflater.from(this).inflate(R.layout.single_action, null);
                ImageView icon = view.findViewById(R.id.serviceIcon);
                TextView name = view.findViewById(R.id.serviceName);

                icon.setImageResource(codeMessage.code);
                name.setText(codeMessage.message);

                view.setOnClickListener(new SearchNavigationListener(this, codeMessage, 2));
                ViewHelper.applyTouchEffect(view);
                AppHelper.setTouchListeners(view);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                accountsGrid.addView(view, params);
            }

            if (accountsGrid.getChildCount() == 0) {
                accountsSection.setVisibility(View.GONE);
            } else {
                accountsSection.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads whatever serviceItems holds at call time, so results for DT or MD codes change once
     * onFlags rebuilds the list.
     */
    public final void filterServices(String query) {
        try {
            ArrayList<CodeMessage> filteredList = new ArrayList<>();
            for (int i = 0; i < serviceItems.size(); i++) {
                CodeMessage codeMessage = serviceItems.get(i);
                if (codeMessage.message.toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(codeMessage);
                }
            }

            servicesGrid.removeAllViews();

            for (CodeMessage codeMessage : filteredList) {
                View view;
                view = LayoutInflater.from(this).inflate(R.layout.single_action, null);
                ImageView icon = view.findViewById(R.id.serviceIcon);
                TextView name = view.findViewById(R.id.serviceName);

                icon.setImageResource(codeMessage.code);
                name.setText(codeMessage.message);

                view.setOnClickListener(new SearchNavigationListener(this, codeMessage, 1));
                ViewHelper.applyTouchEffect(view);
                AppHelper.setTouchListeners(view);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                servicesGrid.addView(view, params);
            }

            if (servicesGrid.getChildCount() == 0) {
                servicesSection.setVisibility(View.GONE);
            } else {
                servicesSection.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters moreItems; the referral tile can appear only if onCreate added it.
     */
    public final void filterMore(String query) {
        try {
            ArrayList<CodeMessage> filteredList = new ArrayList<>();
            for (int i = 0; i < moreItems.size(); i++) {
                CodeMessage codeMessage = moreItems.get(i);
                if (codeMessage.message.toLowerCase().contains(query.toLowerCase())) {
                    filteredList.add(codeMessage);
                }
            }

            moreGrid.removeAllViews();

            for (CodeMessage codeMessage : filteredList) {
                View view;
                view = LayoutInflater.from(this).inflate(R.layout.single_action, null);
                ImageView icon = view.findViewById(R.id.serviceIcon);
                TextView name = view.findViewById(R.id.serviceName);

                icon.setImageResource(codeMessage.code);
                name.setText(codeMessage.message);

                view.setOnClickListener(new SearchNavigationListener(this, codeMessage, 3));
                ViewHelper.applyTouchEffect(view);
                AppHelper.setTouchListeners(view);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.FILL, 1f);
                moreGrid.addView(view, params);
            }

            if (moreGrid.getChildCount() == 0) {
                moreSection.setVisibility(View.GONE);
            } else {
                moreSection.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs for every result, but only a successful speech result with data is handled.
        if (requestCode == speechRequestCode && resultCode == RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // Recognizer results are ordered by descending confidence, so this takes the best
            // guess. setText notifies the watcher attached in onCreate, just as typing does.
            searchInput.setText(result.get(0));
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Starts the platform speech recognizer in free-form mode. If no app can handle the intent,
     * startActivityForResult throws ActivityNotFoundException, which is caught below and reported
     * with an unsupported-voice-search toast.
     */
    public void onVoiceSearchClick(View view) {
        try {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak Now");
            // The result comes back to onActivityResult under speechRequestCode.
            startActivityForResult(intent, speechRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showStatusToast(this, 1, getResources().getString(R.string.voice_search_not_supported));
        }
    }
}
