/*
 * Lists credit and debit transfers between two dates, using the member endpoint or, when the
 * isSelfReport extra is true, the self endpoint and title. onCreate puts today's date in both
 * fields and starts fetchReport, which rewrites the dd/MM/yyyy field text as yyyy-MM-dd, encrypts
 * each value with AppHelper.encrypt and posts it through EncryptedPostRequest. The reply comes
 * back to onValueChanged, which turns the JSON array into string maps and binds them to the list
 * with MultiTypeListAdapter. The two date click handlers open pickers seeded from the field text,
 * and onSearchClick runs fetchReport again with the progress flag set.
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
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

import org.json.JSONArray;
import org.json.JSONObject;

import pickers.DateSetListener;

public class MemberCreditDebit extends BaseActivity implements ValueChangeListener {

    public EditText fromDateField, toDateField;
    public Button searchButton;
    public ListView reportList;
    public RelativeLayout emptyLayout;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Set once in onCreate from the intent; it picks both the action bar title and the URL that
     * every later fetchReport call posts to. The default false gives the member report.
     */
    public Boolean isSelfReport = false;

    @Override
    public final boolean onSupportNavigateUp() {
        // Goes back first, then returns whatever the superclass reports for the up action.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_credit_debit);

        getSupportActionBar().setTitle(R.string.member_credit_debit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fromDateField = findViewById(R.id.fromDateField);
        toDateField = findViewById(R.id.toDateField);
        searchButton = findViewById(R.id.searchButton);
        reportList = findViewById(R.id.reportList);
        emptyLayout = findViewById(R.id.emptyLayout);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        Intent intent = getIntent();
        // The extra is only read when present, and a present value of false keeps the member title
        // set above.
        if (intent.hasExtra("isSelfReport")) {
            isSelfReport = intent.getBooleanExtra("isSelfReport", false);
            if (isSelfReport) {
                getSupportActionBar().setTitle(R.string.self_credit_debit);
            }
        }

        // Both fields start at today's date, so the first request covers a single day.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        fromDateField.setText(sdf.format(new Date()));
        toDateField.setText(sdf.format(new Date()));

        ViewHelper.setupDateSearch(searchButton, fromDateField, toDateField);

        // The list stays hidden behind the shimmer placeholder until onValueChanged makes it
        // visible.
        reportList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // The first load passes false for the progress flag, while the shimmer marks the load;
        // onSearchClick passes true.
        fetchReport(false);
    }

    /**
     * Opens a date picker for the start date. The Calendar starts at now and is moved to the
     * field's date only when the field has text; unparsable text takes its date from
     * UiUtils.dateAfterParseError instead.
     */
    public void onFromDateClick(View view) {
        final Calendar c = Calendar.getInstance();
        Date date = null;
        if (!TextFieldUtils.textEquals(fromDateField, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateField.getText().toString().trim());
            } catch (ParseException e) {
                date = UiUtils.dateAfterParseError(e);
            }
            c.setTime(date);
        }
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the three values pass
        // straight through.
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        // The listener gets 0 here and 1 in onToDateClick, which is the only difference between
        // the two handlers.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(this, 0), mYear, mMonth, mDay);
        UiUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Same steps as onFromDateClick, applied to the end date field.
     */
    public void onToDateClick(View view) {
        final Calendar c = Calendar.getInstance();
        Date date = null;
        if (!TextFieldUtils.textEquals(toDateField, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateField.getText().toString().trim());
            } catch (ParseException e) {
                date = UiUtils.dateAfterParseError(e);
            }
            c.setTime(date);
        }
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(this, 1), mYear, mMonth, mDay);
        UiUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Builds the encrypted request for the current date range. A field that is empty or fails to
     * parse leaves its value as "", and that empty string is still encrypted and sent.
     * SimpleDateFormat is lenient by default, so day 32 of month 01 rolls over to day 1 of month
     * 02 rather than failing.
     */
    public final void fetchReport(Boolean isProgressShow) {
        HashMap<String, String> allDetails = new HashMap<String, String>();

        String fromDate = "", toDate = "";
        if (!TextFieldUtils.textEquals(fromDateField, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateField.getText().toString().trim());
                // Reorders day/month/year to year-month-day, so a field with day 05 and month 03
                // becomes a value ending in -03-05.
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextFieldUtils.textEquals(toDateField, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateField.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        allDetails.put("from_date", AppHelper.encrypt(fromDate));
        allDetails.put("to_date", AppHelper.encrypt(toDate));

        // The choice depends only on isSelfReport; the parameters are the same for both URLs.
        String URL = ApiUrls.MEMBER_CREDIT_DEBIT_URL;
        if (isSelfReport) {
            URL = ApiUrls.SELF_CREDIT_DEBIT_URL;
        }

        // The activity is passed in each role, including as the ValueChangeListener whose
        // onValueChanged receives the reply.
        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(MemberCreditDebit.this, MemberCreditDebit.this, URL, allDetails, MemberCreditDebit.this, isProgressShow);
        asyncRequest.send();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            reportList.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, String>> reportListItems = UiUtils.hideAndCreateList(shimmerLayout, 8);

            try {
                // One try covers the whole array, so a record missing a required key throws and
                // ends the loop; rows added before it are kept and still shown, because the
                // adapter is set after the catch.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String transfer_date = jsonObject.getString("transfer_date");
                    String amount = jsonObject.getString("amount");
                    String status = jsonObject.getString("status");
                    String narration = jsonObject.getString("narration");
                    String member_name;
                    // The name comes from transferer_name when that key exists, otherwise from
                    // downline_customer.
                    if(jsonObject.has("transferer_name")) {
                        member_name = jsonObject.getString("transferer_name");
                    } else {
                        member_name = jsonObject.getString("downline_customer");
                    }
                    String member_id = jsonObject.getString("customer_display_id");

                    // Stays "" when transfer_date does not match yyyy-MM-dd HH:mm:ss; a time part
                    // of 14:05:09 is shown in 12-hour form as 02:05:09 with the locale's PM
                    // marker.
                    String date = "";
                    try {
                        Date dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transfer_date);
                        date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(dt);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // An amount that is not a valid number is shown as zero.
                    BigDecimal dAmount;
                    try {
                        dAmount = new BigDecimal(amount);
                    } catch (Exception e) {
                        dAmount = BigDecimal.ZERO;
                    }
                    // Zero is always printed as "0"; other values lose trailing zeros without
                    // exponent notation, so "150.50" becomes "150.5" and "1500.00" becomes "1500".
                    amount = (dAmount.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0).toPlainString() : dAmount.stripTrailingZeros().toPlainString();

                    // These keys are the same ones MemberCreditDebitDetails reads from its Details
                    // extra; the narration is stored under "remark".
                    HashMap<String, String> hm = new HashMap<>();
                    hm.put("member_name", member_name);
                    hm.put("date", date);
                    hm.put("amount", amount);
                    hm.put("member_id", member_id);
                    hm.put("remark", narration);
                    hm.put("status", status);
                    reportListItems.add(hm);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            MultiTypeListAdapter customerImageAdapter = new MultiTypeListAdapter(this, this, R.layout.layout_member_credit_debit_list, reportListItems, 18);
            reportList.setAdapter(customerImageAdapter);
            // When no rows were added, the list shows emptyLayout instead.
            reportList.setEmptyView(emptyLayout);
        }
    }

    /**
     * Runs the same request with the current field values and the progress flag set.
     */
    public void onSearchClick(View view) {
        fetchReport(true);
    }
}
