/*
 * Shows a per-service commission report for a date range typed into two day/month/year fields.
 * onCreate fills both fields with today's date and calls fetchReport at once, so the first report
 * covers the current day; onSearchClick calls fetchReport again with whatever the fields hold.
 * fetchReport converts the fields to year-month-day text, encrypts them and posts them with this
 * activity as the listener. onValueChanged then turns the JSON array reply into one inflated row
 * per service inside reportContainer. The date click handlers open pickers preset to the date
 * already in each field.
 */
package com.fennotro.reports;

import ui.ViewHelper;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.text2.UiUtils;

import base.BaseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import pickers.DateSetListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommissionReport extends BaseActivity implements ValueChangeListener {

    public EditText fromDate, toDate;
    public Button search;
    public LinearLayout reportContainer;

    @Override
    public final void onValueChanged(String response, boolean isError) {
        // On an error reply the method returns before clearing anything, so rows from the previous
        // search stay on screen.
        if (isError) return;
        try {
            // Clearing first makes each successful reply replace the earlier rows instead of
            // appending to them.
            reportContainer.removeAllViews();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws JSONException when a key is absent, which ends the loop, keeps
                // the rows already added and skips the not-found toast below; a JSON null value
                // arrives as the text "null".
                String rechargeCount = jsonObject.getString("recharge_count");
                String commission = jsonObject.getString("commission");
                String totalCredit = jsonObject.getString("total_credit");
                String totalDebit = jsonObject.getString("total_debit");
                String serviceName = jsonObject.getString("name");

                BigDecimal commissionBal, totalCreditBal, totalDebitBal;

                // Text that BigDecimal cannot parse, such as "null", shows as zero instead of
                // failing the row.
                try {
                    commissionBal = new BigDecimal(commission);
                } catch (Exception e) {
                    commissionBal = BigDecimal.ZERO;
                }
                try {
                    totalCreditBal = new BigDecimal(totalCredit);
                } catch (Exception e) {
                    totalCreditBal = BigDecimal.ZERO;
                }
                try {
                    totalDebitBal = new BigDecimal(totalDebit);
                } catch (Exception e) {
                    totalDebitBal = BigDecimal.ZERO;
                }

                View row = LayoutInflater.from(this).inflate(R.layout.single_row_commission_report, null);

                TextView serviceNameTV = row.findViewById(R.id.serviceName);
                TextView rechargeCountTV = row.findViewById(R.id.rechargeCount);
                TextView totalCreditTV = row.findViewById(R.id.totalCredit);
                TextView commissionTV = row.findViewById(R.id.commission);
                TextView totalDebitTV = row.findViewById(R.id.totalDebit);

                serviceNameTV.setText(serviceName);
                rechargeCountTV.setText(rechargeCount);
                // Each amount is rounded to two places, half up, after the rupees string: "12.345"
                // shows 12.35, "7" shows 7.00 and "2.5" shows 2.50.
                commissionTV.setText(getResources().getString(R.string.rupees) + commissionBal.setScale(2, RoundingMode.HALF_UP));
                totalCreditTV.setText(getResources().getString(R.string.rupees) + totalCreditBal.setScale(2, RoundingMode.HALF_UP));
                totalDebitTV.setText(getResources().getString(R.string.rupees) + totalDebitBal.setScale(2, RoundingMode.HALF_UP));

                reportContainer.addView(row);
            }
            // Reached only when the whole reply parsed; an empty array leaves the container empty
            // and shows the not-found toast.
            if (reportContainer.getChildCount() <= 0) {
                AppHelper.showStatusToast(this, 1, getResources().getString(R.string.transaction_not_found));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onFromDateClick(View view) {
        final Calendar cal = Calendar.getInstance();

        // The picker starts at the field's date when textEquals(field, "") is false, and otherwise
        // at the current date from Calendar.getInstance.
        if (!TextFieldUtils.textEquals(fromDate, "")) {
            Date selectedDate;
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls
                // into the next month instead of throwing.
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                // When the field's text cannot be parsed, the date comes from
                // UiUtils.onParseError.
                selectedDate = UiUtils.onParseError(e);
            }
            cal.setTime(selectedDate);
        }

        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the value
        // is passed on unchanged.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The second DateSetListener argument is 0 here and 1 in onToDateClick; this is the only
        // difference between the two handlers.
        DatePickerDialog dialog = new DatePickerDialog(this, new DateSetListener(this, 0), year, month, day);
        UiUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    public void onToDateClick(View view) {
        final Calendar cal = Calendar.getInstance();

        if (!TextFieldUtils.textEquals(toDate, "")) {
            Date selectedDate;
            try {
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
            } catch (ParseException e) {
                selectedDate = UiUtils.onParseError(e);
            }
            cal.setTime(selectedDate);
        }

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(this, new DateSetListener(this, 1), year, month, day);
        UiUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // onBackPressed runs before the default up navigation, so the up arrow acts like the back
        // button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_report);

        getSupportActionBar().setTitle(R.string.my_commission_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The views must be bound before fetchReport below, because it reads fromDate and toDate.
        fromDate = findViewById(R.id.fromDate);
        toDate = findViewById(R.id.toDate);
        search = findViewById(R.id.search);
        reportContainer = findViewById(R.id.reportContainer);

        // Both fields start at today's date, so the automatic first fetch asks for a single-day
        // range.
        fromDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDate.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        fetchReport();

        ViewHelper.setupDateFilter(search, fromDate, toDate);
    }

    public void onSearchClick(View view) {
        // This repeats the same request with the fields' current text.
        fetchReport();
    }

    public final void fetchReport() {
        HashMap<String, String> params = new HashMap<>();

        String startDate = "";
        String endDate = "";

        // A blank or unparseable field leaves its date as empty text, which is still encrypted and
        // sent, so both keys are always in the request.
        if (!TextFieldUtils.textEquals(fromDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                // Day/month/year input is rewritten in the year-month-day form that is sent to the
                // server.
                startDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextFieldUtils.textEquals(toDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDate.getText().toString().trim());
                endDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        params.put("from_date", AppHelper.encrypt(startDate));
        params.put("to_date", AppHelper.encrypt(endDate));

        // This activity is passed as the context and as the listener, so the reply arrives in
        // onValueChanged.
        new EncryptedPostRequest(CommissionReport.this, CommissionReport.this, ApiUrls.commissionReportUrl, params, CommissionReport.this, true).send();
    }
}
