/*
 * Shows a filterable list of transaction records. The screen opens with both date fields set to
 * today and requests the report at once, either for one recharge id passed in the launching intent
 * or for the number and date range in the form. loadTransactions builds the encrypted parameter
 * map and sends it through EncryptedPostRequest, and the reply comes back to this activity's
 * onValueChanged. That callback turns the JSON array into one string map per row and hands the
 * maps to MultiTypeListAdapter. The pickers opened by onFromDateClick and onToDateClick fill the
 * date fields, and onSearchClick reruns the query with the current field values.
 */
package com.fennotro.reports;

import com.fennotro.R;
import ui.ViewHelper;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import network.ApiEndpoint;
import network.ApiResponseListener;
import app.network.AppHelper;
import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;

import com.facebook.shimmer.ShimmerFrameLayout;

import base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pickers.DateSetListener;

public class TransactionReport extends BaseActivity implements ApiResponseListener {

    /**
     * Optional filter, sent under the key "number" only when no recharge id is given.
     */
    public EditText numberInput;
    /**
     * Hold dates as dd/MM/yyyy text; loadTransactions converts them to yyyy-MM-dd before sending.
     */
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public ListView listView;
    /**
     * Registered as the ListView's empty view once a reply arrives, so it appears in place of the
     * list when the parsed list has no rows.
     */
    public RelativeLayout emptyLayout;
    /**
     * Placeholder shown during the first request; onCreate makes it visible and hides the list.
     */
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_report);

        fromDateInput = findViewById(R.id.fromDateInput);
        toDateInput = findViewById(R.id.toDateInput);
        searchButton = findViewById(R.id.searchButton);
        listView = findViewById(R.id.listView);
        numberInput = findViewById(R.id.numberInput);
        emptyLayout = findViewById(R.id.emptyLayout);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        getSupportActionBar().setTitle(R.string.transaction_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Both fields must be filled before loadTransactions runs below, because the non-recharge
        // request reads them; the first query therefore sends today's date as both bounds.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        // The list stays hidden until onValueChanged gets a non-error result.
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // A recharge id in the intent switches the request to that one recharge; the number and
        // date fields are then not sent at all.
        if(intent.hasExtra("recharge_id")) {
            String rechargeId = intent.getStringExtra("recharge_id");
            // false is passed as showLoader here, while onSearchClick passes true.
            loadTransactions(rechargeId, false);
        } else {
            loadTransactions(null, false);
        }

        ViewHelper.styleViews(fromDateInput, toDateInput, searchButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Back navigation goes through onBackPressed before the superclass result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Seeds the picker from the field's date, or from today when the TextFieldUtils check skips parsing. Tag
     * 1 here and 0 in onToDateClick tell DateSetListener which field to fill.
     */
    public void onFromDateClick(View v){
        Calendar calendar = Calendar.getInstance();
        if(!TextFieldUtils.textEquals(fromDateInput, "")) {
            Date fromDate;
            try {
                fromDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // When the text does not parse, the date the picker opens on comes from
                // UiUtils.dateOnError.
                fromDate = UiUtils.dateOnError(e);
            }
            calendar.setTime(fromDate);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog takes, so the value
        // is passed on unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(TransactionReport.this, new DateSetListener(TransactionReport.this, 1), year, month, day);
        UiUtils.showDatePicker(picker.getDatePicker(), picker);
    }

    /**
     * Mirror of onFromDateClick for toDateInput; when the check finds the field empty, the picker
     * opens on today's date.
     */
    public void onToDateClick(View v){
        Calendar calendar = Calendar.getInstance();
        if(!TextFieldUtils.textEquals(toDateInput, "")) {
            Date toDate;
            try {
                toDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                toDate = UiUtils.dateOnError(e);
            }
            calendar.setTime(toDate);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(TransactionReport.this, new DateSetListener(TransactionReport.this, 0), year, month, day);
        UiUtils.showDatePicker(picker.getDatePicker(), picker);
    }

    /**
     * Builds the request parameters, passing every value through AppHelper.encrypt, and sends
     * them. The user name is always sent as "id". A non-null rechargeId replaces every other
     * filter; otherwise number and both dates are sent. Example: rechargeId null with both date
     * fields blank sends "from_date" and "to_date" as encrypted empty strings.
     */
    public final void loadTransactions(String rechargeId, Boolean showLoader) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppHelper.encrypt(AppHelper.userName));
        if(rechargeId != null){
            params.put("recharge_id", AppHelper.encrypt(rechargeId));
        } else {
            // The number field is added under the key "number" by TextFieldUtils.r.
            TextFieldUtils.putEncrypted(numberInput, params, "number");

            String fromDate = "";
            if (!TextFieldUtils.textEquals(fromDateInput, "")) {
                try {
                    // SimpleDateFormat is lenient by default, so a day of 32 rolls into the next
                    // month instead of throwing; only text that does not parse reaches the catch.
                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                    SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
                    fromDate = yyyy_MM_dd.format(date);
                } catch (ParseException e) {
                    // On a parse failure fromDate stays empty and is still sent.
                    e.printStackTrace();
                }
            }

            String toDate = "";
            if (!TextFieldUtils.textEquals(toDateInput, "")) {
                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                    SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
                    toDate = yyyy_MM_dd.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Both keys are put in this branch even when empty, so the same set of keys is sent
            // whichever fields were filled.
            params.put("from_date", AppHelper.encrypt(fromDate));
            params.put("to_date", AppHelper.encrypt(toDate));
        }
        // The activity implements ApiResponseListener and is handed to the request, so the reply
        // is delivered to onValueChanged; showLoader is forwarded as given.
        new EncryptedPostRequest(TransactionReport.this, TransactionReport.this, ApiEndpoint.transactionReport, params, TransactionReport.this, showLoader).send();
    }

    public void onSearchClick(View view) {
        // Search always uses the form filters, never the intent's recharge id, and passes true for
        // showLoader.
        loadTransactions(null, true);
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // The response is handled only when isError is false. Otherwise the screen is left
        // unchanged.
        if(!isError) {
            // Made visible before parsing so that the adapter or empty view set below can be seen.
            listView.setVisibility(View.VISIBLE);

            // Rows are appended to the list this call returns; a fresh list per reply means a new
            // search replaces the previous rows.
            ArrayList<HashMap<String, String>> list = UiUtils.hideAndCreateList(shimmerLayout, 8);
            try {
                // A result that is not a JSON array throws here and goes straight to the catch,
                // leaving the list empty.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString throws JSONException for any missing key, which ends the loop at
                    // that row; rows already added are kept and still shown.
                    String walletId = jsonObject.getString("wallet_id");
                    String creditAmount = jsonObject.getString("credit_amount");
                    String debitAmount = jsonObject.getString("debit_amount");
                    String walletBalance = jsonObject.getString("wallet_balance");
                    String transactionType = jsonObject.getString("transaction_type");
                    String fundRequestId = jsonObject.getString("fund_request_id");
                    String fundTransferId = jsonObject.getString("fund_transfer_id");
                    String rechargeId = jsonObject.getString("recharge_id");
                    String commission = jsonObject.getString("commission");
                    String surcharge = jsonObject.getString("surcharge");
                    String operatorId = jsonObject.getString("operator_id");
                    String number = jsonObject.getString("number");
                    String rechargeAmount = jsonObject.getString("recharge_amount");
                    String rechargeDate = jsonObject.getString("recharge_date");
                    String operatorName = jsonObject.getString("operator_name");
                    String rechargeStatus = jsonObject.getString("recharge_status");
                    String apiMessage = jsonObject.getString("api_message");
                    String operatorReference = jsonObject.getString("operator_reference");
                    String requestDate = jsonObject.getString("request_date");
                    String requestAmount = jsonObject.getString("request_amount");
                    String utrNumber = jsonObject.getString("utr_number");
                    String requestStatus = jsonObject.getString("request_status");
                    String transferDate = jsonObject.getString("transfer_date");
                    String transferAmount = jsonObject.getString("transfer_amount");
                    String transferStatus = jsonObject.getString("transfer_status");
                    String downlineId = jsonObject.getString("downline_id");
                    String memberName = jsonObject.getString("member_name");
                    // The server key "icon" is stored under "operator_image" in the row map; it is
                    // the only key renamed on the way.
                    String operatorImage = jsonObject.getString("icon");
                    String createdAt = jsonObject.getString("created_at");

                    HashMap<String, String> hashMap = new HashMap<>();

                    hashMap.put("wallet_id", walletId);
                    hashMap.put("credit_amount", creditAmount);
                    hashMap.put("debit_amount", debitAmount);
                    hashMap.put("wallet_balance", walletBalance);
                    hashMap.put("transaction_type", transactionType);
                    hashMap.put("fund_request_id", fundRequestId);
                    hashMap.put("fund_transfer_id", fundTransferId);
                    hashMap.put("recharge_id", rechargeId);
                    hashMap.put("commission", commission);
                    hashMap.put("surcharge", surcharge);
                    hashMap.put("operator_id", operatorId);
                    hashMap.put("number", number);
                    hashMap.put("recharge_amount", rechargeAmount);
                    hashMap.put("recharge_date", rechargeDate);
                    hashMap.put("operator_name", operatorName);
                    hashMap.put("recharge_status", rechargeStatus);
                    hashMap.put("api_message", apiMessage);
                    hashMap.put("operator_reference", operatorReference);
                    hashMap.put("request_date", requestDate);
                    hashMap.put("request_amount", requestAmount);
                    hashMap.put("utr_number", utrNumber);
                    hashMap.put("request_status", requestStatus);
                    hashMap.put("transfer_date", transferDate);
                    hashMap.put("transfer_amount", transferAmount);
                    hashMap.put("transfer_status", transferStatus);
                    hashMap.put("downline_id", downlineId);
                    hashMap.put("member_name", memberName);
                    hashMap.put("operator_image", operatorImage);
                    hashMap.put("created_at", createdAt);

                    list.add(hashMap);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The adapter is rebuilt for each reply with the rows parsed above, including a
            // partial list when parsing stopped early.
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, this, R.layout.list_item_transaction, list, 19);
            listView.setAdapter(adapter);
            // ListView shows emptyLayout in place of the list whenever the adapter has no rows.
            listView.setEmptyView(emptyLayout);
        }
    }
}
