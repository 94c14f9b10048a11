/*
 * Shows a wallet top-up report for a date range. The user fills the from and to fields through
 * date pickers, and the search handler posts both dates and a downline id, each encrypted, to the
 * wallet top-up report endpoint. onValueChanged turns the JSON array reply into list rows. When
 * started with a UserDetails extra, the screen takes its title and downline id from that extra and
 * runs the search at once.
 */
package com.fennotro.reports;

import ui.ViewHelper;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.R;

import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;

import base.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.UserDetails;
import app.network.ValueChangeListener;

import org.json.JSONArray;
import org.json.JSONException;

import pickers.DateSetListener;

public class WalletTopup extends BaseActivity implements ValueChangeListener {
    /**
     * Both fields hold dd/MM/yyyy text: the click handlers parse it to seed the pickers, and
     * onSearchClick parses it again for the request.
     */
    public EditText from_date, to_date;
    public Button search;
    public ListView transaction_list;
    public RelativeLayout empty_view;
    public ShimmerFrameLayout loading_layout;
    /**
     * Empty unless the screen is opened with a Details extra; in that case the empty string is
     * encrypted and sent as downline_id like any other value.
     */
    public String downlineId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558577);
        getSupportActionBar().setTitle(2132017759);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        from_date = (EditText) findViewById(R.id.from_date);
        to_date = (EditText) findViewById(R.id.to_date);
        search = (Button) findViewById(R.id.search);
        transaction_list = (ListView) findViewById(R.id.transactionList);
        empty_view = (RelativeLayout) findViewById(R.id.empty_layout);
        loading_layout = (ShimmerFrameLayout) findViewById(R.id.loading_layout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        if(intent.hasExtra("Details")) {
            UserDetails details = (UserDetails) intent.getSerializableExtra("Details");
            getSupportActionBar().setTitle(details.mobile + " " + details.address + " (" + details.pincode + ")");
            downlineId = details.name;

            // The list is hidden and the shimmer shown before the search fires, so the loading
            // state stays until onValueChanged makes the list visible again.
            transaction_list.setVisibility(View.GONE);
            loading_layout.setVisibility(View.VISIBLE);
            // Simulates a tap on the search button so its click handling runs once without user
            // input; downlineId must already be set above for it to be sent.
            search.performClick();
        }

        ViewHelper.applyStyle(search, from_date, to_date);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isException) {
        // When isException is true nothing here runs, so the list stays hidden and the loading
        // layout keeps its current state.
        if(!isException) {
            transaction_list.setVisibility(View.VISIBLE);
            // Rows are appended to whatever list prepareList returns; an empty JSON array adds no
            // rows, and setEmptyView below then shows empty_view.
            ArrayList jsonArrayList = UiUtils.prepareList(loading_layout, 8);

            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++)
                    jsonArrayList.add(jsonArray.getJSONObject(i));
            } catch (JSONException e) {
                // A malformed reply is only logged; rows parsed before the bad element are kept,
                // and the adapter is still built from them.
                e.printStackTrace();
            }

            MultiTypeListAdapter multiTypeListAdapter = new MultiTypeListAdapter(this, this, 2131558675, jsonArrayList, 20);
            transaction_list.setAdapter(multiTypeListAdapter);
            transaction_list.setEmptyView(empty_view);
        }
    }

    public void onFromDateClick(View v) {
        final Calendar c = Calendar.getInstance();
        // Seeds the picker with the date already in the field; an empty field leaves the calendar
        // at the current moment. Calendar months start at zero, so a month of 03 in the text
        // becomes Calendar.MONTH 2.
        if (!TextFieldUtils.textEquals(from_date, "")) {
            SimpleDateFormat fromFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date;
            try {
                date = fromFormat.parse(from_date.getText().toString().trim());
            } catch (ParseException e) {
                // Text that does not match dd/MM/yyyy makes the calendar take the date returned by
                // UiUtils.defaultDate instead.
                date = UiUtils.defaultDate(e);
            }
            c.setTime(date);
        }

        // The listener is built with 0 here and with 1 in onToDateClick, which is the only
        // difference between the two handlers.
        DatePickerDialog fromDatePicker = new DatePickerDialog(WalletTopup.this, new DateSetListener(this, 0), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        UiUtils.setupDatePicker(fromDatePicker.getDatePicker(), fromDatePicker);
    }

    public void onToDateClick(View v) {
        final Calendar c = Calendar.getInstance();
        if (!TextFieldUtils.textEquals(to_date, "")) {
            SimpleDateFormat toFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date;
            try {
                date = toFormat.parse(to_date.getText().toString().trim());
            } catch (ParseException e) {
                date = UiUtils.defaultDate(e);
            }
            c.setTime(date);
        }

        DatePickerDialog toDatePicker = new DatePickerDialog(WalletTopup.this, new DateSetListener(this, 1), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        UiUtils.setupDatePicker(toDatePicker.getDatePicker(), toDatePicker);
    }

    public void onSearchClick(View v) {
        HashMap<String, String> postData = new HashMap<>();

        String formattedFromDate = "";
        // Empty or unparsable text leaves the value as the empty string, which is still encrypted
        // and sent, so the request always carries both date keys.
        if (!TextFieldUtils.textEquals(from_date, "")) {
            SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date from_date_parsed = parser.parse(from_date.getText().toString().trim());
                // Reorders the parts for the server: day 09 and month 04 of some year Y become
                // Y-04-09.
                formattedFromDate = (new SimpleDateFormat("yyyy-MM-dd").format(from_date_parsed));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String formattedToDate = "";
        if (!TextFieldUtils.textEquals(to_date, "")) {
            SimpleDateFormat parser = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date to_date_parsed = parser.parse(to_date.getText().toString().trim());
                formattedToDate = (new SimpleDateFormat("yyyy-MM-dd").format(to_date_parsed));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        postData.put("from_date", AppHelper.encrypt(formattedFromDate));
        postData.put("to_date", AppHelper.encrypt(formattedToDate));
        postData.put("downline_id", AppHelper.encrypt(downlineId));
        // The activity, which implements ValueChangeListener, is passed in along with the
        // encrypted fields, and the reply is handled in onValueChanged.
        new EncryptedPostRequest(WalletTopup.this, this, ApiUrls.WALLET_TOPUP_REPORT, postData, WalletTopup.this, Boolean.TRUE).send();
    }
}
