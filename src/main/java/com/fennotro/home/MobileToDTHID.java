/*
 * Looks up a DTH customer id from a registered mobile number. The user picks an operator from a
 * grid, which is supplied by the intent or fetched from the server, and enters a 10-digit number.
 * onProceedClick sends both values, encrypted, to the lookup endpoint. All server replies arrive
 * in onValueChanged, and pendingRequest tells it whether a reply is the operator list or the
 * customer lookup. A lookup reply opens one of two dialogs: a radio list when several customer ids
 * exist, or a confirmation of a single verified id and name. The dialogs read the operator's
 * adapter selection again, so the grid selection must not change while a request is pending.
 */
package com.fennotro.home;

import ui.ViewHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;

import app.actionbar.StatusClickListener;
import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ImageTextItem;
import app.network.ValueChangeListener;
import app.network.ServiceStatus;
import app.network.ApiUrls;

import app.home.ui.OperatorSelectAdapter;
import app.home.ui.DialogDismissFinishListener;
import app.home.ui.ServiceOpenClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileToDTHID extends BaseActivity implements ValueChangeListener {

    /* Tells which request the next response belongs to */
    public Integer pendingRequest = 0;
    /**
     * Tags for the two kinds of request; pendingRequest is set to one of them just before each
     * request is sent.
     */
    public final Integer requestOperators = 1, requestCustomerLookup = 2;
    public ServiceStatus serviceStatus = null;

    /* Get Control IDs */
    public GridView operatorGrid;
    public EditText numberField;
    public Button proceedButton;

    /* Method to handle the click event of Proceed Button */
    public void onProceedClick(View view) {
        Boolean valid;
        /* Validate Selection */
        OperatorSelectAdapter adapter = (OperatorSelectAdapter) operatorGrid.getAdapter();
        // A missing adapter, for example while operators are still loading, counts the same as no
        // selected operator.
        if (adapter == null || adapter.selectedPosition < 0) {
            valid = false;
            AppHelper.showStatusToast(MobileToDTHID.this, 3, getResources().getString(R.string.please_select_dth));
        } else if (TextFieldUtils.textEquals(numberField, "")) {
            valid = false;
            numberField.setError(getResources().getString(R.string.mobile_number_required));
            numberField.requestFocus();
        } else if (!(numberField.getText().toString().trim().length() == 10 && AppHelper.isValidMobileNumber(numberField.getText().toString().trim()))) {
            valid = false;
            numberField.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            numberField.requestFocus();
        } else {
            valid = true;
        }

        if (valid) {
            // Reads the adapter again because the earlier variable is out of scope for this
            // branch's logic; the selected position is known to be non-negative here.
            adapter = (OperatorSelectAdapter) operatorGrid.getAdapter();
            ImageTextItem selectedItem = (ImageTextItem) adapter.getItem(adapter.selectedPosition);
            HashMap<String, String> body = new HashMap<>();
            body.put("operator_id", AppHelper.encrypt(selectedItem.id));
            TextFieldUtils.putEncrypted(numberField, body, "number");

            // Set before sending so that onValueChanged sends the reply to the lookup branch.
            pendingRequest = requestCustomerLookup;
            new EncryptedPostRequest(MobileToDTHID.this, MobileToDTHID.this, ApiUrls.mobileToDthIdUrl, body, MobileToDTHID.this, Boolean.TRUE).send();
        }
    }

    @Override
    public final void onValueChanged(String result, boolean status) {
        // Acts only when status is false; any other reply is ignored.
        if (!status) {
            if (pendingRequest.compareTo(requestOperators) == 0) {
                // A reply of "1" in place of a JSON array means the operator list is unavailable,
                // and the grid is left as it was.
                if (result.equals("1")) {
                    AppHelper.showStatusToast(MobileToDTHID.this, 4, getResources().getString(R.string.service_unavailable));
                } else {
                    ArrayList<ImageTextItem> operatorList = new ArrayList<>();
                    try {
                        JSONArray records = new JSONArray(result);
                        for (int i = 0; i < records.length(); i++) {
                            JSONObject operator = records.getJSONObject(i);
                            String operatorId = operator.getString("operator_id");
                            String operatorName = operator.getString("operator_name");
                            String operatorImage = operator.getString("icon");
                            operatorList.add(new ImageTextItem(operatorId, operatorName, operatorImage));
                        }
                    } catch (JSONException e) {
                        // A bad record ends the loop but keeps what was parsed before it: if the
                        // third record has no "icon", the grid shows the first two operators.
                        e.printStackTrace();
                    }

                    OperatorSelectAdapter adapter = new OperatorSelectAdapter(MobileToDTHID.this, operatorList);
                    operatorGrid.setAdapter(adapter);
                }
            } else if (pendingRequest.compareTo(requestCustomerLookup) == 0) {
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    // Only an outer status of "1" is handled; anything else ends silently.
                    String resp_status = jsonObj.getString("status");

                    if (resp_status.equals("1")) {
                        // Only the first element of the "message" array is looked at.
                        JSONObject jsonObject = jsonObj.getJSONArray("message").getJSONObject(0);
                        String formStatus = jsonObject.getString("status");
                        // Inner status "0" means several ids or an error; any other value means a
                        // single verified customer, handled in the else branch.
                        if (formStatus.equals("0")) {
                            if (jsonObject.has("Custmerid")) {
                                JSONArray customerList = jsonObject.getJSONArray("Custmerid");

                                AlertBuilder alert = new AlertBuilder(MobileToDTHID.this);
                                LayoutInflater inflater = LayoutInflater.from(MobileToDTHID.this);
                                View v = inflater.inflate(R.layout.controller_multiple_customer_id, null);

                                ImageView operatorImage = v.findViewById(R.id.operatorImage);
                                TextView operatorName = v.findViewById(R.id.operatorName);
                                AppCompatButton cancel = v.findViewById(R.id.cancel);
                                AppCompatButton ok = v.findViewById(R.id.proceedButton);
                                RadioGroup customerIdOptions = v.findViewById(R.id.radioGroup);

                                OperatorSelectAdapter adapter = (OperatorSelectAdapter) operatorGrid.getAdapter();
                                // The dialog header uses the operator still selected in the grid,
                                // not a copy saved when the request was sent.
                                ImageTextItem selectedItem = (ImageTextItem) adapter.getItem(adapter.selectedPosition);

                                operatorName.setText(selectedItem.name);
                                AppHelper.loadImage(MobileToDTHID.this, operatorImage, ApiUrls.imageUrl + selectedItem.image);

                                for (int i = 0; i < customerList.length(); i++) {
                                    RadioButton rb = (RadioButton) LayoutInflater.from(MobileToDTHID.this).inflate(R.layout.radio_button_layout, null);
                                    rb.setText(customerList.getString(i));

                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.setMargins(0, 10, 0, 10);
                                    rb.setLayoutParams(params);
                                    // Each button's id equals its index in the Custmerid array, so
                                    // the checked id maps straight back to an entry; the first one
                                    // starts checked.
                                    rb.setId(i);
                                    if (i == 0) {
                                        rb.setChecked(true);
                                    }
                                    customerIdOptions.addView(rb);
                                }

                                alert.setView(v);
                                // Cannot be cancelled, so it closes only through the cancel and ok
                                // buttons.
                                alert.setCancelable(false);
                                AlertDialog dialog = alert.create();
                                dialog.show();

                                cancel.setOnClickListener(new DialogDismissFinishListener(MobileToDTHID.this, dialog, 0));

                                ok.setOnClickListener(new StatusClickListener(MobileToDTHID.this, dialog, customerIdOptions, selectedItem, 3));

                                ViewHelper.applyClickEffect(cancel, ok);
                            } else {
                                // Inner status "0" without a Custmerid array carries an error text
                                // in "desc", shown as a toast.
                                String message = jsonObject.getString("desc");
                                AppHelper.showStatusToast(MobileToDTHID.this, 3, message);
                            }
                        } else {
                            String customerId = jsonObject.getString("Custmerid");
                            String customerName = jsonObject.getString("customerName");

                            AlertBuilder alert = new AlertBuilder(MobileToDTHID.this);
                            LayoutInflater inflater = LayoutInflater.from(MobileToDTHID.this);
                            View v = inflater.inflate(R.layout.controller_verified_customer_id, null);

                            ImageView operatorImage = v.findViewById(R.id.operatorImage);
                            TextView operatorName = v.findViewById(R.id.operatorName);
                            TextView customerIdField = v.findViewById(R.id.customerId);
                            TextView customerNameField = v.findViewById(R.id.customerName);
                            AppCompatButton cancel = v.findViewById(R.id.cancel);
                            AppCompatButton ok = v.findViewById(R.id.proceedButton);

                            OperatorSelectAdapter adapter = (OperatorSelectAdapter) operatorGrid.getAdapter();
                            ImageTextItem selectedItem = (ImageTextItem) adapter.getItem(adapter.selectedPosition);

                            operatorName.setText(selectedItem.name);
                            AppHelper.loadImage(MobileToDTHID.this, operatorImage, ApiUrls.imageUrl + selectedItem.image);

                            customerIdField.setText(customerId);
                            customerNameField.setText(customerName);

                            alert.setView(v);
                            alert.setCancelable(false);
                            AlertDialog dialog = alert.create();
                            dialog.show();

                            cancel.setOnClickListener(new DialogDismissFinishListener(MobileToDTHID.this, dialog, 1));
                            // The id text and the ok button share one listener class, told apart
                            // by the last argument, 0 or 1.
                            customerIdField.setOnClickListener(new ServiceOpenClickListener(MobileToDTHID.this, dialog, customerIdField, selectedItem, 0));
                            ok.setOnClickListener(new ServiceOpenClickListener(MobileToDTHID.this, dialog, customerIdField, selectedItem, 1));
                            ViewHelper.applyClickEffect(cancel, customerIdField, ok);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_to_dth_id);

        getSupportActionBar().setTitle(R.string.mobile_to_dth_id);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = (GridView) findViewById(R.id.operatorGrid);
        numberField = (EditText) findViewById(R.id.mobileNumberInput);
        proceedButton = (Button) findViewById(R.id.proceedButton);

        /******* Get value from bundle and set in controls **********/
        Intent intent = getIntent();
        // serviceStatus is needed below to fetch operators when no list is passed in.
        if (intent.hasExtra("service_status")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("service_status");
        }

        // A list passed in is used as it is, and no request is made.
        if (intent.hasExtra("operator_list")) {
            ArrayList<ImageTextItem> operatorList = (ArrayList<ImageTextItem>) intent.getSerializableExtra("operator_list");
            OperatorSelectAdapter adapter = new OperatorSelectAdapter(MobileToDTHID.this, operatorList);
            operatorGrid.setAdapter(adapter);
        } else {
            // Set before sending so the reply is parsed as the operator list.
            pendingRequest = requestOperators;
            HashMap<String, String> body = new HashMap<>();
            body.put("service_id", AppHelper.encrypt(serviceStatus.serviceId));
            new EncryptedPostRequest(MobileToDTHID.this, MobileToDTHID.this, ApiUrls.operatorListUrl, body, MobileToDTHID.this, Boolean.TRUE).send();
        }

        ViewHelper.applyClickEffect(proceedButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Navigates back first and then returns the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
