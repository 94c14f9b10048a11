/*
 * Loads a package's operator rows from the server, groups them by service into PackageGroup
 * entries for a list, and tracks which services were edited on the next screen. onCreate posts the
 * encrypted package id with currentAction set to ACTION_LOAD, so onValueChanged parses the reply
 * as the row list. A reply that arrives while currentAction is ACTION_DELETE is read as a result
 * code instead. Edited lists come back through onActivityResult keyed by service ID; they replace
 * that group's list and mark the service as changed. While any change is recorded, onBackPressed,
 * which the up arrow also reaches, asks for confirmation before leaving.
 */
package com.fennotro.settings;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import ui.ViewHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.text2.MultiTypeListAdapter;
import app.text2.ActionHandler;
import app.text2.TaskDispatcher;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.AccountInfo;
import app.network.PackageDetails;
import app.network.ValueChangeListener;
import app.network.ServiceStatus;
import app.network.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

import app.listeners.PackageSubmitListener;
import app.listeners.PackageGroup;

public class EditPackage extends BaseActivity implements ValueChangeListener {

    public Button updateButton;
    public ListView packageListView;

    /**
     * Selects how the next server reply is read in onValueChanged, so it must be set before each
     * request is sent.
     */
    public Integer currentAction = 0;

    public AccountInfo packageData;

    /**
     * One group per distinct service id, in the order each id first appears in the load reply.
     */
    public ArrayList<PackageGroup> serviceGroups = new ArrayList<>();
    public MultiTypeListAdapter serviceAdapter;
    /**
     * Positions in serviceGroups whose detail lists were replaced; each position is stored at most
     * once, and a non-empty list makes back navigation ask first.
     */
    public final ArrayList<Integer> changedServiceIndexes = new ArrayList<>();

    /**
     * The action values are 0, 1 and 2; only their distinctness matters to onValueChanged.
     */
    public static final int STATE_NONE = 0;
    public final Integer ACTION_LOAD = STATE_NONE + 1;
    public final Integer ACTION_DELETE = ACTION_LOAD +1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558479);

        getSupportActionBar().setTitle(2132017500);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        updateButton = (Button) findViewById(2131361992);
        packageListView = (ListView) findViewById(2131362447);

        Intent intent = getIntent();
        if(intent.hasExtra("Package")) {
            packageData = (AccountInfo) intent.getSerializableExtra("Package");
            getSupportActionBar().setTitle(packageData.name);

            HashMap<String, String> params = new HashMap<>();
            // Only the encrypted package id is sent; the reply's rows carry everything else the
            // lists need.
            params.put("package_id", AppHelper.encrypt(packageData.id));

            currentAction = ACTION_LOAD;
            // Setting ACTION_LOAD beforehand makes onValueChanged parse the reply as the JSON row
            // array.
            new EncryptedPostRequest(this, EditPackage.this, ApiUrls.packageDetails, params, EditPackage.this, true).send();

        }

        ViewHelper.applyRipple(updateButton);
    }

    public void onUpdateClick(View view) {

        // Shows a non-cancelable confirmation dialog; the button actions are carried out by the
        // listener objects passed in, not by code in this class.
        String title = getResources().getString(2132018265);
        String msg = getResources().getString(2132017258);
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(EditPackage.this);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.cancelable = false;
        alertDialogBuilder.animationRes = 2131951619;
        alertDialogBuilder.setPositiveButton(getResources().getString(2132018313), 2131230995, new PackageSubmitListener(this, 1));
        alertDialogBuilder.setNegativeButton(getResources().getString(2132017866), 2131231001, new ActionHandler(this, 19));
        ActionCallback actionCallback = alertDialogBuilder.build();
        actionCallback.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        actionCallback.show();
    }

    @Override
    public final void onValueChanged(String result, boolean result_status) {
        // Replies are processed only when result_status is false; a reply with true is ignored for
        // every action.
        if(!result_status) {

            // compareTo compares the Integer values, which == on the boxed fields would not do
            // reliably.
            if (currentAction.compareTo(ACTION_LOAD) == 0) {

                // A fresh list prevents a repeated load from appending to old groups;
                // changedServiceIndexes is not cleared here.
                serviceGroups = new ArrayList<>();

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getString throws on any missing key, which ends the loop; rows parsed
                        // before that point are kept and still shown.
                        String id = jsonObject.getString("details_id");
                        String operatorID = jsonObject.getString("operator_id");
                        String packageID = jsonObject.getString("package_id");
                        String operatorName = jsonObject.getString("operator_name");
                        String status = jsonObject.getString("status");
                        // The server's self_* fields become mrp, packageType and
                        // packageFlatPercentType, and commission_surcharge, type and
                        // is_flat_percent become commission, type and surcharge, which are the
                        // fields EditCommission reads and writes.
                        String mrp = jsonObject.getString("self_commission");
                        String pkgType = jsonObject.getString("self_type");
                        String pkgFlatPercentType = jsonObject.getString("self_flat_percent");

                        String commission = jsonObject.getString("commission_surcharge");
                        String commType = jsonObject.getString("type");
                        String commFlatPercentType = jsonObject.getString("is_flat_percent");

                        String serviceID = jsonObject.getString("service_id");
                        String serviceName = jsonObject.getString("service");

                        String serviceIcon = "";
                        // "image" is optional and defaults to an empty string, unlike "icon",
                        // which must be present.
                        if (jsonObject.has("image")) {
                            serviceIcon = jsonObject.getString("image");
                        }
                        ServiceStatus service = new ServiceStatus(serviceName, true, serviceID, serviceIcon, "", "", "");

                        String iconImage = jsonObject.getString("icon");
                        PackageDetails pkgDetails = new PackageDetails();
                        pkgDetails.id = id;
                        pkgDetails.operatorName = operatorName;
                        pkgDetails.status = status;
                        pkgDetails.mrp = mrp;
                        pkgDetails.packageType = pkgType;
                        pkgDetails.packageFlatPercentType = pkgFlatPercentType;
                        pkgDetails.commission = commission;
                        pkgDetails.type = commType;
                        pkgDetails.surcharge = commFlatPercentType;
                        pkgDetails.iconImage = iconImage;

                        // Rows are grouped by service id; for example, rows with service ids A, B,
                        // A produce two groups, with A holding two details.
                        int serviceIndex = findServiceIndex(serviceID);
                        if(serviceIndex > -1) {
                            PackageGroup packageGroup = serviceGroups.get(serviceIndex);
                            ArrayList<PackageDetails> packages = packageGroup.detailsList;
                            packages.add(pkgDetails);
                            packageGroup.detailsList = packages;
                            serviceGroups.set(serviceIndex, packageGroup);
                        } else {
                            ArrayList<PackageDetails> packages = new ArrayList<>();
                            packages.add(pkgDetails);

                            PackageGroup packageService = new PackageGroup();
                            packageService.service = service;
                            packageService.detailsList = packages;
                            serviceGroups.add(packageService);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The adapter is built even if parsing failed partway, so the list shows whatever
                // groups were collected.
                serviceAdapter = new MultiTypeListAdapter(this, this, 2131558644, serviceGroups, 25);
                ((ListView) packageListView).setAdapter(serviceAdapter);

            }
            else if (currentAction.compareTo(ACTION_DELETE) == 0) {
                // A delete reply of code 1 confirms success and closes the screen; code 2 only
                // shows a failure toast, and other replies show nothing.
                if (TextFieldUtils.isCode(1, result)) {
                    AppHelper.showStatusToast(this, 2, getResources().getString(2132017902));
                    finish();
                } else if (TextFieldUtils.isCode(2, result)) {
                    AppHelper.showStatusToast(EditPackage.this, 3, getResources().getString(2132017551));
                }
            }
        }
    }

    /**
     * Linear scan that returns the first group whose service id matches, or -1 when none does; the
     * load calls it once per row.
     */
    public final int findServiceIndex(String serviceId) {
        for (int i = 0; i < serviceGroups.size(); i++) {
            if (serviceGroups.get(i).service.serviceId.equals(serviceId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // requestCode is not checked, so any OK result with data is read as an edited list
            // under the "PackageList" and "ServiceID" keys that EditPackageDetails.onProceedClick
            // sets.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ArrayList<PackageDetails> updatedDetailsList = (ArrayList<PackageDetails>) data.getSerializableExtra("PackageList");
                    String serviceID = data.getStringExtra("ServiceID");

                    int serviceIndex = findServiceIndex(serviceID);
                    // A service ID that matches no group is ignored and nothing is marked changed.
                    if (serviceIndex > -1) {
                        PackageGroup packageGroup = serviceGroups.get(serviceIndex);
                        packageGroup.detailsList = updatedDetailsList;
                        serviceGroups.set(serviceIndex, packageGroup);

                        // Edited services make leaving the screen ask for confirmation
                        if (!changedServiceIndexes.contains(serviceIndex)) {
                            changedServiceIndexes.add(serviceIndex);
                        }

                        // The adapter is notified after the group is replaced, so the list shows
                        // the returned details.
                        serviceAdapter.notifyDataSetChanged();
                    }
                }
            }
    }


    @Override
    public final void onBackPressed() {
        // With no recorded changes, back navigation proceeds directly; otherwise a non-cancelable
        // dialog hands the choice to its button listeners.
        if(changedServiceIndexes.size() > 0) {
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(EditPackage.this);
            alertDialogBuilder.setTitle(getResources().getString(2132017324));
            alertDialogBuilder.setMessage(getResources().getString(2132018260));
            alertDialogBuilder.cancelable = false;
            alertDialogBuilder.animationRes = 2131951618;
            alertDialogBuilder.setPositiveButton(getResources().getString(2132018313), 2131230995,
                    new TaskDispatcher(this, 15)
            );
            alertDialogBuilder.setNegativeButton(getResources().getString(2132017866), 2131231001,
                    new PackageSubmitListener(this, 0)
            );
            ActionCallback actionCallback = alertDialogBuilder.build();
            actionCallback.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            actionCallback.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Routing the up arrow through onBackPressed gives it the same unsaved-change check.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
