/*
 * Lists wallet entries between two dates, and both dates default to today so the first load covers
 * the current day. loadTransactions hides the list behind a shimmer and posts the encrypted dates
 * to one of two endpoints chosen by the isDMT extra, and the search button repeats it.
 * onValueChanged turns each JSON array element into a Transaction with a 12-hour time, two-decimal
 * credit, debit and balance, and a cleaned transaction id. It then hands the list to a
 * RecordAdapter.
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

import app.dmt.ui.WalletDateListener;
import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.RecordAdapter;
import app.network.Transaction;
import app.network.ValueChangeListener;
import app.text2.UiUtils;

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

public class DMTWalletSummary extends BaseActivity implements ValueChangeListener {

    /**
     * Set only from the isDMT extra; it picks the DMT or the general wallet summary endpoint.
     */
    public Boolean isDmt = false;
    public ListView historyList;
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558473);

        getSupportActionBar().setTitle(2132018307);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        historyList = findViewById(2131362453);
        fromDateInput = findViewById(R.id.fromDateInput);
        toDateInput = findViewById(R.id.toDateInput);
        searchButton = findViewById(R.id.searchButton);
        emptyView = findViewById(R.id.emptyItem);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT"))
            isDmt = intent.getBooleanExtra("isDMT", false);

        // Both fields start at today's date, in the same dd/MM/yyyy form that loadTransactions
        // parses.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        // Runs after the prefill, so the first request asks for today only.
        loadTransactions();

        ViewHelper.setupViews(fromDateInput, toDateInput, searchButton);
    }

    public void onFromDateClick(View view) {
        Date date;
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the field's date, or on today if the field is empty.
        // WalletDateListener gets 0 here and 1 in onToDateClick.
        if (!TextFieldUtils.textEquals(fromDateInput, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = UiUtils.onParseError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new WalletDateListener(this, 0), year, month, day);
        UiUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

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
                new WalletDateListener(this, 1), year, month, day);
        UiUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public final void loadTransactions() {
        historyList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();

        String fromDate = "", toDate = "";

        // Day-first field text becomes the yyyy-MM-dd value that is sent. An unparseable field is
        // logged and sent as an empty string.
        if (!TextFieldUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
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

        // Only the date range is sent; there is no transaction id filter on this screen.
        params.put("from_date", AppHelper.encrypt(fromDate));
        params.put("to_date", AppHelper.encrypt(toDate));

        String url;
        if (isDmt)
            url = ApiUrls.dmtWalletSummary;
        else
            url = ApiUrls.walletSummary;

        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(this, this, url, params, this, false);
        asyncRequest.send();
    }

    public void onSearchClick(View view) {
        loadTransactions();
    }

    @Override
    public final void onValueChanged(String result, boolean status) {
        // Only a false status rebuilds the list; otherwise the shimmer stays up.
        if (!status) {
            historyList.setVisibility(View.VISIBLE);
            ArrayList<Transaction> list = UiUtils.stopShimmer(shimmerLayout, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String str, datetime;
                    Date date;

                    // A missing created_at throws out of the whole loop, while an unparseable one
                    // only falls back to the current time.
                    str = jsonObject.getString("created_at");
                    date = new Date();
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    datetime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);

                    BigDecimal credit;
                    try {
                        // Each amount falls back to zero when its key is missing or its text is
                        // not a number, such as "null". This works because getString sits inside
                        // the catch-all block.
                        str = jsonObject.getString("credit_amount");
                        credit = new BigDecimal(str);
                    } catch (Exception ignored) {
                        credit = BigDecimal.ZERO;
                    }
                    BigDecimal debit;
                    try {
                        str = jsonObject.getString("debit_amount");
                        debit = new BigDecimal(str);
                    } catch (Exception ignored) {
                        debit = BigDecimal.ZERO;
                    }
                    BigDecimal balance;
                    try {
                        str = jsonObject.getString("wallet_balance");
                        balance = new BigDecimal(str);
                    } catch (Exception ignored) {
                        balance = BigDecimal.ZERO;
                    }
                    // A JSON null txn_id arrives as the text "null" and is shown as blank.
                    str = jsonObject.getString("txn_id");
                    if (str.equals("null"))
                        str = "";
                    // transaction_type has no fallback. If it is missing, the JSONException ends
                    // the loop and only the entries already added are listed.
                    String type = jsonObject.getString("transaction_type");

                    RoundingMode roundingMode = RoundingMode.HALF_UP;
                    // Values are rounded HALF_UP to two places, so 150.5 becomes 150.50 and 0.125
                    // becomes 0.13.
                    credit = credit.setScale(2, roundingMode);
                    debit = debit.setScale(2, roundingMode);
                    balance = balance.setScale(2, roundingMode);

                    Transaction transaction = new Transaction();
                    transaction.date = datetime;
                    transaction.credit = credit;
                    transaction.debit = debit;
                    transaction.balance = balance;
                    transaction.number = str;
                    transaction.transactionType = type;
                    // Wallet entries carry no remark.
                    transaction.remark = null;
                    list.add(transaction);

                }
            } catch (JSONException e) {
                // Only JSON errors are caught here. Entries parsed before the error remain in the
                // list.
                e.printStackTrace();
            }
            // An empty list shows emptyView in place of the ListView.
            RecordAdapter adapter = new RecordAdapter(2131558679, 2, this, list);
            historyList.setAdapter(adapter);
            historyList.setEmptyView(emptyView);
        }
    }
}
