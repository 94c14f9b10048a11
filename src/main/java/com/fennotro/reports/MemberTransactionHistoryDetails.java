/*
 * Shows one member's recharge transactions for a date range. onCreate fills both date fields with
 * today's date. When the launching intent carries a UserDetails under "Details", onCreate takes
 * its name as the member id and sends the first request; the search button sends it again with
 * whatever dates are on screen. loadTransactions converts the dd/MM/yyyy field text to yyyy-MM-dd,
 * encrypts every parameter with AppHelper.encrypt and posts them with this activity handed in as
 * the listener. onValueChanged turns the returned JSON array into Transaction2 rows for a
 * MultiTypeListAdapter, and the two date-click handlers open pickers seeded from the field text.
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

import com.facebook.shimmer.ShimmerFrameLayout;

import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;

import base.BaseActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.Transaction2;
import app.network.UserDetails;
import app.network.ValueChangeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pickers.DateSetListener;

public class MemberTransactionHistoryDetails extends BaseActivity implements
        ValueChangeListener  {

    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public ListView listView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Filled from UserDetails.name in onCreate; it stays empty when the intent has no "Details"
     * extra, and a later search then sends an encrypted empty id.
     */
    public String memberId = "";

    /**
     * Does nothing when isError is true, so the shimmer or the previous list stays as it was. On
     * success the list is made visible, and hideShimmer hands back the list that the parsed rows
     * are added to.
     */
    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            listView.setVisibility(View.VISIBLE);
            ArrayList<Transaction2> transactionList = UiUtils.hideShimmer(
                    shimmerLayout, View.GONE);

            // One try covers the whole array, so a JSONException from any row stops parsing there;
            // rows added before it are kept and still reach the adapter below.
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // read but not shown; a missing key still ends the list
                    jsonObject.getString("operator_id");
                    String operator_name = jsonObject.getString("operator_name");
                    String number = jsonObject.getString("number");
                    String status = jsonObject.getString("status");
                    String recharge_amount = jsonObject.getString("recharge_amount");
                    BigDecimal bd;
                    // A recharge_amount that BigDecimal cannot parse, such as an empty string,
                    // counts as zero instead of dropping the row.
                    try {
                        bd = new BigDecimal(recharge_amount);
                    } catch (Exception e) {
                        bd = BigDecimal.ZERO;
                    }
                    String txn_id = jsonObject.getString("txn_id");
                    String rechareDate = jsonObject.getString("recharge_date");
                    // Starts as the current time and is kept when recharge_date does not match
                    // yyyy-MM-dd HH:mm:ss, so a malformed server date is displayed as now.
                    Date date = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        date = dateFormat.parse(rechareDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Reformats to day/month/year with a 12-hour clock and an AM/PM marker, so a
                    // server time of 14:05:09 is shown as 02:05:09 PM.
                    String recharge_date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                    String operator_reference = jsonObject.getString("operator_reference");
                    jsonObject.getString("circle_id");
                    jsonObject.getString("circle_name");
                    String service = jsonObject.getString("service");
                    String api_message = jsonObject.getString("api_message");
                    String icon = jsonObject.getString("icon");

                    // Trims trailing zeros for display: "150.00" strips to 1.5E+2, which
                    // toPlainString prints as "150", and "99.50" prints as "99.5". Zero is
                    // replaced by a plain "0", so a zero of any scale prints without decimals.
                    BigDecimal stripped = bd.signum() == 0 ?
                            new BigDecimal("0") :
                            bd.stripTrailingZeros();
                    final String plainAmountStr = stripped.toPlainString();

                    Transaction2 transaction = new Transaction2();
                    transaction.operatorName = operator_name;
                    transaction.number = number;
                    transaction.status = status;
                    transaction.amount = plainAmountStr;
                    transaction.txnId = txn_id;
                    transaction.date = recharge_date;
                    transaction.operatorReference = operator_reference;
                    transaction.service = service;
                    transaction.apiMessage = api_message;
                    transaction.icon = icon;

                    transactionList.add(transaction);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


            // A new adapter is set on every successful response, and setEmptyView shows emptyView
            // when transactionList ended up with no rows.
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, transactionList, true);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history_details);

        fromDateInput = findViewById(R.id.fromDateInput);
        toDateInput = findViewById(R.id.toDateInput);
        searchButton = findViewById(R.id.searchButton);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // Both fields start at today's date, so the first request below covers only today unless
        // the user changes them.
        String currentDate = new SimpleDateFormat("dd/MM/yyyy")
                .format(new Date());
        fromDateInput.setText(currentDate);
        toDateInput.setText(currentDate);

        Intent intent = getIntent();
        // Without the "Details" extra no request is sent here, and the list stays as laid out
        // until the user searches.
        if (intent.hasExtra("Details")) {
            UserDetails userDetail = (UserDetails) intent.getSerializableExtra("Details");
            getSupportActionBar().setSubtitle(userDetail.mobile + " " + userDetail.address + " (" + userDetail.pincode + ")");
            memberId = userDetail.name;

            // The shimmer is shown before the first request; onValueChanged hides it again when a
            // result arrives without error.
            listView.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            loadTransactions(false);
        }

        ViewHelper.applyStyle(fromDateInput, toDateInput, searchButton);
    }

    /**
     * Opens a picker at the date in the from field, or at today when the field is empty. Tag 0 in
     * DateSetListener marks this as the from-date picker; the to-date picker uses 1.
     */
    public void onFromDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!TextFieldUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                // SimpleDateFormat is lenient by default, so a day past the end of a month rolls
                // into the next month instead of failing; only text it cannot read at all reaches
                // fallbackDate.
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = UiUtils.fallbackDate(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DateSetListener(this, 0), year, month, dayOfMonth);
        UiUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Same steps as onFromDateClick, but reads the to field and tags the listener with 1.
     */
    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!TextFieldUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = UiUtils.fallbackDate(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DateSetListener(this, 1), year, month, dayOfMonth);
        UiUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Reads the fields each time it runs, so every request uses what is currently on screen.
     * is_search is only forwarded to EncryptedPostRequest: it is false for the first load and true
     * from the search button.
     */
    public final void loadTransactions(Boolean is_search) {
        HashMap<String, String> details = new HashMap<>();
        details.put("id", AppHelper.encrypt(memberId));

        String from_date = "";
        // An empty or unparseable field leaves the date as "". That value is still encrypted and
        // sent, so both date keys are always present. Valid text is re-ordered from day/month/year
        // to year-month-day.
        if (!TextFieldUtils.textEquals(
                fromDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(fromDateInput.getText().toString().trim());
                from_date = new SimpleDateFormat("yyyy-MM-dd")
                        .format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String to_date = "";
        if (!TextFieldUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy")
                        .parse(toDateInput.getText().toString().trim());
                to_date = new SimpleDateFormat("yyyy-MM-dd")
                        .format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        details.put("from_date", AppHelper.encrypt(from_date));
        details.put("to_date", AppHelper.encrypt(to_date));

        // This activity, which implements ValueChangeListener, is passed in three argument
        // positions; a fresh request object is built for each load.
        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(this, this,
                ApiUrls.memberTransactions, details, this, is_search);
        asyncRequest.send();
    }

    /**
     * Reloads with is_search set to true; unlike the load in onCreate, this does not show the
     * shimmer first.
     */
    public void onSearchClick(View view) {
        loadTransactions(true);
    }

}
