/*
 * Lists wallet ledger entries with credit, debit and running balance, optionally for a date range.
 * onCreate sends a request with an empty parameter map. onSearchClick resends it with the two
 * fields converted from dd/MM/yyyy to yyyy-MM-dd and encrypted. Replies to either request arrive
 * in onValueChanged, which turns each JSON object into a Transaction with two-decimal amounts and
 * a reformatted timestamp and shows the objects through RecordAdapter. Row taps go to
 * ListItemClickListener, and pickers opened by onFromDateClick and onToDateClick fill the date
 * fields.
 */
package com.fennotro.reports;

import com.fennotro.R;
import ui.ViewHelper;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import network.ApiEndpoint;
import network.ApiResponseListener;
import app.network.AppHelper;
import app.network.RecordAdapter;
import app.network.Transaction;
import app.text2.UiUtils;
import app.ui.listeners.ListItemClickListener;

import com.facebook.shimmer.ShimmerFrameLayout;

import base.BaseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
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

public class WalletSummary extends BaseActivity implements ApiResponseListener {

    public Button searchButton;
    public EditText fromDateInput, toDateInput;
    /**
     * Hidden until a non-error reply arrives; shimmerLayout takes its place during the first
     * request.
     */
    public ListView listView;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_summary);

        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        TextView walletBalanceInput = findViewById(R.id.walletBalanceInput);
        fromDateInput = findViewById(R.id.fromDateInput);
        toDateInput = findViewById(R.id.toDateInput);
        searchButton = findViewById(R.id.searchButton);
        listView = findViewById(R.id.listView);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        emptyLayout = findViewById(R.id.emptyLayout);

        // The first request carries no parameters, so no date filter is sent until the user
        // searches.
        HashMap<String, String> params = new HashMap<>();
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // showLoader is false for this first request and true in onSearchClick.
        new EncryptedPostRequest(WalletSummary.this, WalletSummary.this, ApiEndpoint.walletSummary, params, WalletSummary.this, false).send();

        ViewHelper.styleViews(searchButton, fromDateInput, toDateInput);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // An error reply changes nothing, so after a failed first request the list stays hidden
        // and the placeholder visible.
        if(!isError) {
            listView.setVisibility(View.VISIBLE);

            // Holds Transaction objects rather than maps; it is new for each reply, so each search
            // replaces the rows shown.
            ArrayList<Object> list = UiUtils.hideAndCreateList(shimmerLayout, 8);
            BigDecimal creditAmount;
            BigDecimal debitAmount;
            BigDecimal walletBalance;
            String remark;
            String transactionType;
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String getCreatedAt = jsonObject.getString("created_at");
                    // Defaults to the current time, which is what is displayed if created_at does
                    // not parse.
                    Date date = new Date();
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(getCreatedAt);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // hh is the 12-hour clock and aa adds the AM/PM marker, so a stored time of
                    // 14:07:09 is shown as 02:07:09 with the afternoon marker.
                    SimpleDateFormat ddMMyyyyhhmmss = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    String createdAt = ddMMyyyyhhmmss.format(date);
                    // A missing key or non-numeric text falls back to zero instead of aborting the
                    // row; the debit and balance blocks below work the same way.
                    try {
                        String getCreditAmount = jsonObject.getString("credit_amount");
                        creditAmount = new BigDecimal(getCreditAmount);
                    } catch (Exception ignored) {
                        creditAmount = BigDecimal.ZERO;
                    }
                    try {
                        String getDebitAmount = jsonObject.getString("debit_amount");
                        debitAmount = new BigDecimal(getDebitAmount);
                    } catch (Exception ignored) {
                        debitAmount = BigDecimal.ZERO;
                    }
                    try {
                        String getWalletBalance = jsonObject.getString("wallet_balance");
                        walletBalance = new BigDecimal(getWalletBalance);
                    } catch (Exception ignored) {
                        walletBalance = BigDecimal.ZERO;
                    }
                    // Unlike the amounts, remark and transaction_type are required: a missing key
                    // throws JSONException, which ends the loop while keeping earlier rows.
                    remark = jsonObject.getString("remark");
                    transactionType = jsonObject.getString("transaction_type");

                    String number = null;
                    // org.json returns a JSON null as the text "null", so both a missing key and a
                    // null value leave number as null.
                    if (jsonObject.has("number") && !jsonObject.getString("number").equals("null")) {
                        number = jsonObject.getString("number");
                    }

                    // HALF_UP to two places: 12.345 becomes 12.35, 7.5 becomes 7.50 and a fallback
                    // zero becomes 0.00.
                    creditAmount = creditAmount.setScale(2, RoundingMode.HALF_UP);
                    debitAmount = debitAmount.setScale(2, RoundingMode.HALF_UP);
                    walletBalance = walletBalance.setScale(2, RoundingMode.HALF_UP);

                    Transaction transaction = new Transaction();

                    transaction.date = createdAt;
                    transaction.credit = creditAmount;
                    transaction.debit = debitAmount;
                    transaction.balance = walletBalance;
                    transaction.remark = remark;
                    transaction.transactionType = transactionType;
                    // number stays null when absent; WalletSummaryDetails treats a null number as
                    // nothing to show.
                    transaction.number = number;

                    list.add(transaction);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Rebuilt on every reply, also with a partial list if parsing stopped early.
            RecordAdapter adapter = new RecordAdapter(R.layout.list_item_details, 2, WalletSummary.this, list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ListItemClickListener(this, 6));
            // ListView switches to emptyLayout whenever the adapter has no rows.
            listView.setEmptyView(emptyLayout);
        }
    }

    /**
     * Opens a picker on the field's current date, or on today when the check finds the field
     * empty; tag 0 goes to DateSetListener here.
     */
    public void onFromDateClick(View v){
        Calendar calendar = Calendar.getInstance();
        if(!TextFieldUtils.textEquals(fromDateInput, "")) {
            Date fromDate;
            try {
                fromDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // When the text does not parse, UiUtils.dateOnError supplies the date the picker
                // opens on.
                fromDate = UiUtils.dateOnError(e);
            }
            calendar.setTime(fromDate);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed on unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(WalletSummary.this, new DateSetListener(WalletSummary.this, 0), year, month, day);
        UiUtils.showDatePicker(picker.getDatePicker(), picker);
    }

    /**
     * Same flow as onFromDateClick for toDateInput, with tag 1.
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
        DatePickerDialog picker = new DatePickerDialog(WalletSummary.this, new DateSetListener(WalletSummary.this, 1), year, month, day);
        UiUtils.showDatePicker(picker.getDatePicker(), picker);
    }

    /**
     * Sends only the two dates, unlike onCreate's empty map; a blank or unparseable field is sent
     * as an encrypted empty string.
     */
    public void onSearchClick(View view) {
        HashMap<String, String> params = new HashMap<>();

        String fromDate = "";
        if (!TextFieldUtils.textEquals(fromDateInput, "")) {
            try {
                // Lenient parsing: an out-of-range day rolls over into the next month rather than
                // throwing.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
                fromDate = yyyy_MM_dd.format(date);
            } catch (ParseException e) {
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

        params.put("from_date", AppHelper.encrypt(fromDate));
        params.put("to_date", AppHelper.encrypt(toDate));
        // The reply goes to onValueChanged, which replaces the current list.
        new EncryptedPostRequest(WalletSummary.this, WalletSummary.this, ApiEndpoint.walletSummary, params, WalletSummary.this, true).send();
    }

}
