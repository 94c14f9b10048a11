/*
 * Lets the user pick an operator from a grid and check a customer number against the server. The
 * operator list either comes ready-made from the Intent or from an OPERATOR_LIST request. Both
 * requests reply through the single onValueChanged callback, and submitType records which request
 * is in flight so the reply is parsed the right way. onProceedClick checks that an operator is
 * selected and a number entered, then sends VERIFY_NUMBER. Its reply is shown in a non-cancelable
 * dialog built from layout_status_dialog, with the selected operator's name and icon.
 */
package com.fennotro.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;

import network.ApiEndpoint;
import network.AppUtils;
import app.network.ImageTextItem;
import app.network.ValueChangeListener;

import app.home.ui.OperatorAdapter;

import base.AlertBuilder;
import androidx.appcompat.app.AlertDialog;
import base.BaseActivity;

import clicks.DialogButtonListener;

import ui.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import compat.ColorCompat;

public class HeavyRefresh extends BaseActivity implements ValueChangeListener {

    public GridView gvOperators;
    public EditText edtCustNo;
    public Button btnProceed;
    public String service_id;
    /**
     * 0 until a request is sent, so a callback that arrives in that state is ignored. It is set to
     * SUBMIT_TODO or SUBMIT_VERIFY just before each send.
     */
    public Integer submitType = 0;
    /**
     * Boxed constants compared with compareTo, so the check is by value rather than by reference.
     */
    public final Integer SUBMIT_TODO = 1;
    public final Integer SUBMIT_VERIFY = 2;

    public HeavyRefresh() {
        // Stays empty if the Intent has no service_id; the empty value is then still encrypted and
        // sent.
        this.service_id = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = R.layout.activity_heavy_refresh;
        setContentView(layout);
        this.getSupportActionBar().setTitle(R.string.heavy_refresh);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.gvOperators = findViewById(R.id.gvOperators);
        this.edtCustNo = findViewById(R.id.edtCustNo);
        this.btnProceed = findViewById(R.id.btnProceed);

        Intent i = this.getIntent();
        if (i.hasExtra("service_id")) {
            this.service_id = i.getStringExtra("service_id");
        }

        if (i.hasExtra("operator_list")) {
            // A passed-in list skips the network request entirely, so submitType stays 0 until
            // Proceed is tapped.
            ArrayList<ImageTextItem> operator_list = (ArrayList)i.getSerializableExtra("operator_list");
            OperatorAdapter adapter = new OperatorAdapter(this, operator_list);
            this.gvOperators.setAdapter(adapter);
        } else {
            this.submitType = this.SUBMIT_TODO;
            HashMap<String, String> data = new HashMap<>();
            data.put("service_id", AppUtils.encrypt(this.service_id));
            (new EncryptedPostRequest(this, this, ApiEndpoint.OPERATOR_LIST, data, this, true)).send();
        }

        ViewHelper.initViews(new Button[]{this.btnProceed});
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            // The same callback serves the operator list request and the number check
            if (this.submitType.compareTo(this.SUBMIT_TODO) == 0) {
                // The reply "1" means no operators. The grid is left without an adapter, so
                // Proceed then reports that no operator is selected.
                if (result.equals("1")) {
                    AppUtils.showStatusToast(this, 4, this.getResources().getString(R.string.no_records_found));
                } else {
                    ArrayList<ImageTextItem> operator_list = new ArrayList();

                    try {
                        JSONArray jsonArray = new JSONArray(result);

                        // A malformed entry ends the loop through the catch, and operators parsed
                        // before it are kept. The adapter is set even if the list is empty.
                        for(int i = 0; i < jsonArray.length(); ++i) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String operator_id = jsonObject.getString("operator_id");
                            String operator_name = jsonObject.getString("operator_name");
                            String operator_image = jsonObject.getString("icon");
                            operator_list.add(new ImageTextItem(operator_id, operator_name, operator_image));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    OperatorAdapter adapter = new OperatorAdapter(this, operator_list);
                    this.gvOperators.setAdapter(adapter);
                }
            } else if (this.submitType.compareTo(this.SUBMIT_VERIFY) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    AlertBuilder builder = new AlertBuilder(this);
                    @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_status_dialog, (ViewGroup)null);
                    TextView txtMsg = dialogView.findViewById(R.id.txtMsg);
                    ImageView imgOperator = dialogView.findViewById(R.id.imgOperator);
                    TextView txtOperator = dialogView.findViewById(R.id.txtOperator);
                    TextView txtCustNo = dialogView.findViewById(R.id.txtCustNo);
                    TextView txtCustName = dialogView.findViewById(R.id.txtCustName);
                    ImageView imgStatus = dialogView.findViewById(R.id.imgStatus);
                    Button btnClose = dialogView.findViewById(R.id.btnClose);
                    String customerNumber;
                    int color;
                    // Only status "1" counts as success. The message and customer name are read,
                    // in this order of checks, from a nested data object, from a bare message with
                    // no name, or from desc and customerName.
                    if (status.equals("1")) {
                        JSONObject dataObject;
                        String message;
                        String customerName;
                        if (jsonObject.has("data")) {
                            dataObject = jsonObject.getJSONObject("data");
                            message = dataObject.getString("Message");
                            customerName = dataObject.getString("CustomerName");
                        } else if (jsonObject.has("message")) {
                            message = jsonObject.getString("message");
                            customerName = "";
                        } else {
                            message = jsonObject.getString("desc");
                            customerName = jsonObject.getString("customerName");
                        }

                        txtMsg.setText(message);
                        txtCustName.setText(customerName);
                        imgStatus.setImageResource(R.drawable.ic_success);
                        color = ColorCompat.getColor(this, R.color.green);
                    } else {
                        // On failure, customerNumber briefly holds the server message before it is
                        // reassigned to the entered number below.
                        customerNumber = jsonObject.getString("message");
                        txtMsg.setText(customerNumber);
                        imgStatus.setImageResource(R.drawable.ic_failed);
                        color = ColorCompat.getColor(this, android.R.color.holo_red_dark);
                    }

                    imgStatus.setColorFilter(color);
                    customerNumber = this.edtCustNo.getText().toString().trim();
                    txtCustNo.setText(customerNumber);
                    // Reads the selection at reply time, so changing the selected operator while
                    // the check runs changes the operator shown in the dialog.
                    OperatorAdapter adapter = (OperatorAdapter)this.gvOperators.getAdapter();
                    ImageTextItem item = (ImageTextItem)adapter.getItem(adapter.selectedPosition);
                    txtOperator.setText(item.name);
                    AppUtils.loadImage(this, imgOperator, ApiEndpoint.BASE_URL + item.image);
                    builder.setView(dialogView);
                    // Back presses and outside taps cannot dismiss the dialog. btnClose's listener
                    // receives the dialog and the status string.
                    builder.setCancelable(false);
                    AlertDialog alert = builder.create();
                    alert.show();
                    btnClose.setOnClickListener(new DialogButtonListener(this, alert, status));
                    ViewHelper.initViews(new Button[]{btnClose});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void onProceedClick(View view) {
        Boolean allOK;
        // A null adapter (list not loaded yet, or the "1" reply) or a negative selectedPosition
        // means no operator was picked.
        if (this.gvOperators.getAdapter() != null && ((OperatorAdapter)this.gvOperators.getAdapter()).selectedPosition >= 0) {
            allOK = true;
            if (TextFieldUtils.textEquals(this.edtCustNo, "")) {
                allOK = false;
                this.edtCustNo.setError(this.getResources().getString(R.string.invalid_customer_number));
                this.edtCustNo.requestFocus();
            }
        } else {
            allOK = false;
            AppUtils.showStatusToast(this, 3, this.getResources().getString(R.string.field_operator));
        }

        if (allOK) {
            OperatorAdapter adapter = (OperatorAdapter)this.gvOperators.getAdapter();
            ImageTextItem item = (ImageTextItem)adapter.getItem(adapter.selectedPosition);
            HashMap<String, String> data = new HashMap<>();
            data.put("operator_id", AppUtils.encrypt(item.id));
            // TextFieldUtils.putEncrypted stores the entered customer number under "number", next
            // to the encrypted operator_id.
            TextFieldUtils.putEncrypted(this.edtCustNo, data, "number");
            // Set before sending so the reply is routed to the verify branch.
            this.submitType = this.SUBMIT_VERIFY;
            (new EncryptedPostRequest(this, this, ApiEndpoint.VERIFY_NUMBER, data, this, true)).send();
        }

    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Treats up navigation as a back press before calling the superclass.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }
}
