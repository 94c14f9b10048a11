/*
 * Lists the user's packages and shows an add button only in create mode while the package count
 * stays below the limit. onCreate reads the two mode flags from the intent, shows the shimmer and
 * calls loadPackages; the encrypted POST's reply reaches onValueChanged. onValueChanged reads the
 * limit object, hides the add button once the limit is reached, maps each package to an
 * AccountInfo row and binds the rows to a MultiTypeListAdapter, with emptyLayout as the empty
 * view. onActivityResult calls loadPackages again after request codes 1111, 2222 or 3333 return
 * RESULT_OK.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.R;

import app.listeners.ActivityActionClickListener;

import app.network.AccountInfo;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Packages extends BaseActivity implements ValueChangeListener {

    public ListView packageList;
    public RelativeLayout emptyLayout;
    public FloatingActionButton addButton;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Both flags are set only when both extras are present; otherwise both stay false, and a false
     * createMode hides the add button.
     */
    public Boolean createMode = false, editMode = false;

    @Override
    public final void onValueChanged(String result, boolean isNetworkError) {
        if (!isNetworkError) {
            packageList.setVisibility(View.VISIBLE);
            // The list returned by hideShimmer collects the AccountInfo rows for the adapter.
            ArrayList arrayList = UiUtils.hideShimmer(shimmerLayout, View.GONE);

            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject limitObject = jsonObject.getJSONObject("limit");
                String packageLimit = limitObject.getString("package_limit");
                String totalPackages = limitObject.getString("package_count");

                // A value that is not an integer counts as 0. An unreadable limit therefore hides
                // the button for any count of 0 or more.
                Integer pLimit, tPackages;
                try {
                    pLimit = Integer.parseInt(packageLimit);
                } catch (Exception e) {
                    pLimit = 0;
                }
                try {
                    tPackages = Integer.parseInt(totalPackages);
                } catch (Exception e) {
                    tPackages = 0;
                }

                // No more packages may be created once the limit is reached
                if (tPackages >= pLimit) {
                    // For example, a limit of 5 with 5 packages hides the button, while 3 packages
                    // leave it as onCreate set it. This code only ever hides the button, so one
                    // hidden for view mode stays hidden.
                    addButton.setVisibility(View.GONE);
                }

                JSONArray jsonArray = jsonObject.getJSONArray("packages");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject packageObject = jsonArray.getJSONObject(i);
                    String PackageID = packageObject.getString("package_id");
                    String PackageName = packageObject.getString("package_name");
                    String CustomerType = packageObject.getString("customer_type");

                    // AccountInfo serves as a row holder here: id holds the package id, name the
                    // package name and email the customer type.
                    AccountInfo accountInfo = new AccountInfo();
                    accountInfo.id = PackageID;
                    accountInfo.name = PackageName;
                    accountInfo.email = CustomerType;
                    arrayList.add(accountInfo);
                }
            } catch (Exception e) {
                // Any failure, including a missing key, stops parsing. Rows added before it are
                // still shown by the adapter below.
                e.printStackTrace();
            }

            // The adapter is bound even after a failed parse, so the empty view appears when no
            // row was read.
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(Packages.this, Packages.this, R.layout.recycler_view_packages, arrayList, 26);
            packageList.setAdapter(adapter);
            packageList.setEmptyView(emptyLayout);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadPackages(Boolean isLoading) {
        // Posts an empty body and passes isLoading on to EncryptedPostRequest unchanged; the reply
        // goes to onValueChanged.
        EncryptedPostRequest task = new EncryptedPostRequest(Packages.this, Packages.this, ApiUrls.PACKAGES, new HashMap<String, String>(), Packages.this, isLoading);
        task.send();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request codes 1111, 2222 or 3333 reloads the list; any other result
        // keeps the current list.
        if ((requestCode == 1111 && resultCode == RESULT_OK) || (requestCode == 2222 && resultCode == RESULT_OK) || (requestCode == 3333 && resultCode == RESULT_OK)) {
            loadPackages(true);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);
        getSupportActionBar().setTitle(R.string.packages);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addButton = findViewById(R.id.addButton);
        packageList = findViewById(R.id.packageList);
        // The empty view is the layout with id containerLayout.
        emptyLayout = findViewById(R.id.containerLayout);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        Intent intent = getIntent();
        if (intent.hasExtra("is_create_package") && intent.hasExtra("is_edit_package")) {
            createMode = intent.getBooleanExtra("is_create_package", false);
            editMode = intent.getBooleanExtra("is_edit_package", false);
        }

        // The add button's click is handed to ActivityActionClickListener with this activity and
        // index 0.
        addButton.setOnClickListener(new ActivityActionClickListener(Packages.this, 0));
        packageList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // The request is sent before the mode check, which hides the button at once outside create
        // mode; the reply can only hide it further.
        loadPackages(false);
        if (!createMode) {
            addButton.setVisibility(View.GONE);
        }

        ViewHelper.applyStyle(addButton);
    }
}
