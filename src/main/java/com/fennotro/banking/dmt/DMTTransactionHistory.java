/*
 * Shows a filterable list of past transactions. The user picks from and to dates through date
 * pickers and may enter a transaction id, and each search posts these as encrypted parameters to
 * one of two history endpoints. loadTransactions runs once in onCreate and again on every search
 * click, hiding the list behind a shimmer until onValueChanged handles the reply. The reply is
 * read as a JSON array whose objects go to a MultiTypeListAdapter as JSON strings. The isDMT
 * extra, read once in onCreate, picks the endpoint for every later request.
 */
package com.fennotro.banking.dmt;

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

import app.dmt.ui.TransactionDateListener;
import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;
import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;

import base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMTTransactionHistory extends BaseActivity implements ValueChangeListener {

    /**
     * Set only from the isDMT extra in onCreate; false keeps requests on the general history
     * endpoint.
     */
    public Boolean isDmt = false;
    public EditText fromDateInput, toDateInput, transactionIdInput;
    public ListView historyList;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Treats the action-bar up arrow as a back press, then still returns the superclass result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558470);

        getSupportActionBar().setTitle(2132018234);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDateInput = findViewById(R.id.fromDateInput);
        toDateInput = findViewById(R.id.toDateInput);
        transactionIdInput = findViewById(R.id.transactionIdInput);
        historyList = findViewById(R.id.historyList);
        searchButton = findViewById(R.id.searchButton);
        emptyView = findViewById(R.id.emptyItem);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        Intent intent = getIntent();
        // The extra is read only when present, so an intent without it keeps the false default.
        if (intent.hasExtra("isDMT"))
            isDmt = intent.getBooleanExtra("isDMT", false);

        // The first load runs with whatever the fields hold at creation, because nothing here
        // fills them first.
        loadTransactions();

        ViewHelper.setupViews(searchButton, fromDateInput, toDateInput);
    }

    public final void loadTransactions() {
        // The shimmer placeholder replaces the list until onValueChanged swaps them back.
        historyList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();

        String fromDate = "", toDate = "";

        // A filled field is reparsed from day-first dd/MM/yyyy into the yyyy-MM-dd form sent to
        // the server. An unparseable field is only logged, and its value goes out as an empty
        // string.
        if (!TextFieldUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                // SimpleDateFormat is lenient by default, so day 32 of month 01 is accepted and
                // rolls over to day 01 of month 02 instead of failing.
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextFieldUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        params.put("from_date", AppHelper.encrypt(fromDate));
        params.put("to_date", AppHelper.encrypt(toDate));
        TextFieldUtils.putEncrypted(transactionIdInput, params, "transaction_id");

        String url;
        // isDmt selects the DMT-specific history endpoint; otherwise the general one is used.
        if (isDmt)
            url = ApiUrls.dmtTransactionHistory;
        else
            url = ApiUrls.transactionHistory;

        // This activity is passed in as a ValueChangeListener, and onValueChanged is where the
        // reply is handled.
        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(this, this, url, params, this, false);
        asyncRequest.send();
    }

    /**
     * Re-runs the whole request with the current field values, and the new adapter replaces the
     * earlier results.
     */
    public void onSearchClick(View view) {
        loadTransactions();
    }

    public void onFromDateClick(View view) {
        Date date;
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the date already in the field, or on today when the field is empty.
        if (!TextFieldUtils.textEquals(fromDateInput, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = UiUtils.onParseError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, which is also what DatePickerDialog expects, so month is
        // passed without adjustment.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The listener's second argument, 0 here and 1 in onToDateClick, is the only difference
        // between the two pickers.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new TransactionDateListener(this, 0), year, month, day);
        UiUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Mirrors onFromDateClick for the to-date field.
     */
    public void onToDateClick(View view) {
        Date date;
        Calendar calendar = Calendar.getInstance();
        if (!TextFieldUtils.textEquals(toDateInput, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = UiUtils.onParseError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new TransactionDateListener(this, 1), year, month, day);
        UiUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    @Override
    public final void onValueChanged(String result, boolean status) {
        // The list is rebuilt only when status is false. A true status leaves the shimmer showing
        // and the list hidden.
        if (!status) {
            historyList.setVisibility(View.VISIBLE);
            // stopShimmer hides the placeholder and supplies the list that the rows are collected
            // into.
            ArrayList<String> list = UiUtils.stopShimmer(shimmerLayout, View.GONE);
            try {
                JSONObject jsonObject;
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    // Each row is kept as its JSON text, so the adapter receives one string per
                    // array element.
                    list.add(jsonObject.toString());
                }
            } catch (Exception e) {
                // A reply that is not a JSON array, or an element that is not an object, ends the
                // loop here. Rows added before the failure are still shown.
                e.printStackTrace();
            }
            MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, this, 2131558641, list, 4);
            historyList.setAdapter(adapter);
            // When the list is empty, the ListView shows emptyView in its place.
            historyList.setEmptyView(emptyView);
        }
    }
}
