/*
 * Raises a complaint about a transaction in two server steps: the transaction id is validated
 * first, and only then is the complaint posted. One callback, onValueChanged, serves three
 * requests, so requestState is set before each send to tell it which reply is arriving: complaint
 * types on open, validation after onSubmitClick, and creation after a passed validation. The DMT
 * flag from the intent adds dispute_type 2 to both the validation and creation posts, and a
 * successful creation shows a dialog with the complaint number.
 */
package com.fennotro.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;

import app.listeners.NamedOption;
import app.text2.UiUtils;
import ui.ViewHelper;
import app.handlers.ClickListener;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import base.AlertBuilder;
import base.BaseActivity;
import app.actionbar.ClickHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.listeners.ListItemClickListener;

public class Dispute extends BaseActivity implements ValueChangeListener {

    public TextInputEditText transactionIdField;
    public AutoCompleteTextView complaintTypeField;
    public Button submitButton;
    public TextView complaintField;

    /**
     * 0 until onCreate sets it; a reply arriving while it matches none of the three states is
     * ignored. Each send overwrites it, so only the latest request's reply is read correctly.
     */
    public Integer requestState = 0;
    public final Integer STATE_CREATE_COMPLAINT = 1, STATE_SUBMIT_COMPLAINT = 2, STATE_LOAD_TYPES = 3;
    public Boolean dmtMode = false;

    @Override
    public final void onValueChanged(String result, boolean isTaskCancelled) {
        if (!isTaskCancelled) {
            // compareTo compares the boxed Integer values rather than their references.
            if(requestState.compareTo(STATE_CREATE_COMPLAINT) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    String remark = jsonObject.getString("message");
                    // Only status "1" counts as created; any other status shows the server message
                    // as a toast and leaves the form open for another try.
                    if (status.equals("1")) {
                        showSuccessDialog(remark, jsonObject.getString("complaint_no"));
                    } else {
                        AppHelper.showStatusToast(Dispute.this, 3, remark);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(STATE_SUBMIT_COMPLAINT) == 0) {
                // Validation passed: build the creation post from the complaint text and the same
                // transaction id, switch the state to create, and send. Code 2 marks the
                // transaction id field as invalid; other replies do nothing.
                if (TextFieldUtils.isCode(1, result)) {
                    HashMap<String, String> postData = new HashMap<>();
                    // complaintField has already been checked non-empty by onSubmitClick before
                    // this request chain started.
                    postData.put("complaint", AppHelper.encrypt(complaintField.getText().toString().trim()));
                    TextFieldUtils.putEncrypted(transactionIdField, postData, "txn_id");
                    if(dmtMode){
                        postData.put("dispute_type", AppHelper.encrypt("2"));
                    }
                    requestState = STATE_CREATE_COMPLAINT;
                    new EncryptedPostRequest(Dispute.this, Dispute.this, ApiUrls.SUBMIT_COMPLAINT, postData, Dispute.this, true).send();
                } else if (TextFieldUtils.isCode(2, result)) {
                    transactionIdField.setError(getResources().getString(R.string.invalid_transactionId));
                    transactionIdField.requestFocus();
                }
            } else if (requestState.compareTo(STATE_LOAD_TYPES) == 0) {
                // Each option takes its code from "id" and its label from "comment".
                ArrayList<NamedOption> options = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String Id = jsonObject.getString("id");
                        String Comment = jsonObject.getString("comment");

                        NamedOption item = new NamedOption();
                        item.code = Id;
                        item.label = Comment;
                        options.add(item);
                    }

                } catch (Exception e) {
                    // A bad entry ends parsing; options read before it are still offered.
                    e.printStackTrace();
                }
                ArrayAdapter<NamedOption> adapter = new ArrayAdapter<>(Dispute.this, R.layout.autocomplete_dropdown_layout, R.id.tv_item, options);
                complaintTypeField.setAdapter(adapter);
                // Click and item-click handlers are attached only after the types load, so the
                // field has neither before then.
                complaintTypeField.setOnClickListener(new ClickHandler(this, 25));
                complaintTypeField.setOnItemClickListener(new ListItemClickListener(this, 8));
            }
        }
    }

    public void onSubmitClick(View v) {
        Boolean isReady = true;

        // The transaction id is checked first, then the complaint text; only the first failure is
        // reported.
        if (UiUtils.isEmpty(transactionIdField, ""))  {
            isReady = false;
            transactionIdField.setError(getResources().getString(R.string.transactionID_is_required));
            transactionIdField.requestFocus();
        } else if (UiUtils.isTextEmpty(complaintField, "")) {
            isReady = false;
            AppHelper.showStatusToast(Dispute.this, 3, getResources().getString(R.string.select_complaint_type));
        }

        if(isReady) {
            HashMap<String, String> postData = new HashMap<>();
            TextFieldUtils.putEncrypted(transactionIdField, postData, "txn_id");
            if(dmtMode){
                postData.put("dispute_type", AppHelper.encrypt("2"));
            }
            // Set before sending so the reply is read as a validation result.
            requestState = STATE_SUBMIT_COMPLAINT;
            new EncryptedPostRequest(Dispute.this, this, ApiUrls.VALIDATE_TRANSACTION, postData, Dispute.this, true).send();
        }

    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The view is inflated with a null parent because the dialog supplies its own. The OK listener
     * is attached after show() and is given the dialog so it can act on it.
     */
    public final void showSuccessDialog(String remark, String complaintID) {
        AlertBuilder builder = new AlertBuilder(this);
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(Dispute.this);
        View view = inflater.inflate(R.layout.dialog_complaint, null);

        TextView tvComplaintRemark = view.findViewById(R.id.tvComplaintRemark);
        TextView tvComplaintID = view.findViewById(R.id.tvComplaintID);
        AppCompatButton okButton = view.findViewById(R.id.okButton);

        tvComplaintRemark.setText(remark);
        tvComplaintID.setText(complaintID);

        builder.setView(view);
        Dialog dialog = builder.create();
        // A failing show() is logged rather than ending the activity.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        okButton.setOnClickListener(new ClickListener(4, Dispute.this, dialog));
        ViewHelper.applyEffect(okButton);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute);

        getSupportActionBar().setTitle(R.string.dispute);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        transactionIdField = findViewById(R.id.transactionIdField);
        complaintTypeField = findViewById(R.id.complaintTypeField);
        submitButton = findViewById(R.id.submitButton);
        complaintField = findViewById(R.id.complaintField);

        final Intent intent = getIntent();
        // A transaction id passed in is shown and locked so the complaint stays tied to that
        // transaction.
        if (intent.hasExtra("TransactionID")) {
            transactionIdField.setText(intent.getStringExtra("TransactionID"));
            transactionIdField.setEnabled(false);
        }
        if(intent.hasExtra("isDMT")){
            dmtMode = intent.getBooleanExtra("isDMT", false);
        }

        ViewHelper.applyEffect(submitButton);

        // First request: load the complaint types into the dropdown.
        requestState = STATE_LOAD_TYPES;
        new EncryptedPostRequest(Dispute.this, this, ApiUrls.GET_COMPLAINT_TYPES, new HashMap<String, String>(), Dispute.this, true).send();
    }

}
