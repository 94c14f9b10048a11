/*
 * Shows a sales summary for a date range entered in two dd/MM/yyyy fields, both of which start at
 * the current day. onCreate fills the fields and the profile header, then calls fetchReport.
 * fetchReport converts each field to yyyy-MM-dd and posts both to the sales-report endpoint. The
 * reply reaches onValueChanged, which turns eight JSON amounts into two-decimal strings and passes
 * them as title/value maps to showReport, which rebuilds the grid of cards. The date pickers from
 * onFromDateClick and onToDateClick, and the search button, all lead back to the same fetch, and
 * onDone loads the session logo when one is set.
 */
package com.fennotro.reports;

import app.internal.ApiTask;

import ui.ViewHelper;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.GridCardWidthListener;
import androidx.appcompat.widget.EncryptedPostRequest;

import app.text2.ApiConfig;
import app.text2.UiUtils;

import base.BaseActivity;

import com.fennotro.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.ApiUrls;
import app.network.LogoLoadable;

import org.json.JSONObject;

import pickers.DateSetListener;

/**
 * Implements onValueChanged, which parses the report reply, and onDone, which loads the logo, and
 * passes itself as the callback argument to the request objects it creates.
 */
public class TodaysSalesReport extends BaseActivity implements ValueChangeListener, LogoLoadable {

    /**
     * Both inputs hold dates as dd/MM/yyyy text, and fetchReport and the pickers parse them with
     * that pattern, so text in any other form fails to parse.
     */
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public TextView profileNameView, walletView, roleView;
    /**
     * Emptied and refilled on each showReport call, with one card per report entry.
     */
    public GridLayout reportGrid;
    public ImageView logoImage;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todays_sales_report);
        getSupportActionBar().setTitle(R.string.todays_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fromDateInput = findViewById(R.id.fromDateInput);
        toDateInput = findViewById(R.id.toDateInput);
        searchButton = findViewById(R.id.searchButton);
        profileNameView = findViewById(R.id.profileNameView);
        walletView = findViewById(R.id.walletView);
        roleView = findViewById(R.id.roleView);
        reportGrid = findViewById(R.id.reportGrid);
        logoImage = findViewById(R.id.logoImage);

        // Both fields start at the current day, so the fetch at the end of onCreate asks for a
        // single day's figures.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        fromDateInput.setText(dateFormat.format(new Date()));
        toDateInput.setText(dateFormat.format(new Date()));

        // String concatenation turns a null first or last name into the text "null" instead of
        // throwing.
        profileNameView.setText(AppHelper.session.firstName + " " + AppHelper.session.lastName);
        walletView.setText(AppHelper.session.walletBalance);
        roleView.setText(AppHelper.session.roleName);

        new ApiTask(this, this, this, Boolean.FALSE, 7).showActionMenu();

        ViewHelper.applyRippleEffectButton(searchButton, fromDateInput, toDateInput);

        // fetchReport reads both date inputs, so it must run after they are found and filled
        // above.
        fetchReport();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press, which leaves this screen, and the super result
        // is returned unchanged.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onFromDateClick(View view) {
        // The picker opens on the current day unless the field holds text. In that case it opens
        // on the parsed field date, or on the date UiUtils.dateAfterParseError returns when the
        // text does not match dd/MM/yyyy.
        Calendar calendar = Calendar.getInstance();
        if (!androidx.datastore.preferences.protobuf.TextFieldUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = UiUtils.dateAfterParseError(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes, so no adjustment
        // is made.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 0 selects the from-date field as the listener's target
        DatePickerDialog dialog = new DatePickerDialog(this, new DateSetListener(this, 0), year, month, day);
        UiUtils.showDatePickerDialog(dialog.getDatePicker(), dialog);
    }

    public void onToDateClick(View view) {
        // Same steps as onFromDateClick, applied to the to-date field and its listener target.
        Calendar calendar = Calendar.getInstance();
        if (!androidx.datastore.preferences.protobuf.TextFieldUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = UiUtils.dateAfterParseError(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // 1 selects the to-date field as the listener's target
        DatePickerDialog dialog = new DatePickerDialog(this, new DateSetListener(this, 1), year, month, day);
        UiUtils.showDatePickerDialog(dialog.getDatePicker(), dialog);
    }

    /**
     * Builds the request from both date fields and posts it, and onValueChanged handles the reply.
     */
    public final void fetchReport(){
        HashMap<String, String> params = new HashMap<>();
        String fromDate = "", toDate = "";

        // Reorders day/month/year text into year-month-day. SimpleDateFormat is lenient by
        // default, so an out-of-range day such as 32 rolls into the next month instead of failing.
        // If parsing does fail, the trace is printed and fromDate stays the empty string, which is
        // still sent.
        if (!androidx.datastore.preferences.protobuf.TextFieldUtils.textEquals(fromDateInput, "")) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date d = dateFormat.parse(fromDateInput.getText().toString().trim());
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                fromDate = dateFormat.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Same conversion for the to-date. The two dates are not compared, so a to-date earlier
        // than the from-date is sent as entered.
        if (!androidx.datastore.preferences.protobuf.TextFieldUtils.textEquals(toDateInput, "")) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date d = dateFormat.parse(toDateInput.getText().toString().trim());
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                toDate = dateFormat.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        // Both dates go through AppHelper.encrypt before being sent.
        params.put("from_date", AppHelper.encrypt(fromDate));
        params.put("to_date", AppHelper.encrypt(toDate));
        // The activity is passed as each callback argument, and its onValueChanged parses the
        // reply.
        new EncryptedPostRequest(this, this, ApiUrls.GET_TODAYS_SALES_REPORT, params, this, Boolean.TRUE).send();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // An error reply changes nothing on screen, so any grid from an earlier search stays.
        if (!isError) {
            // A body of exactly "1" is treated as a failed request and only shows a retry toast
            // with status code 3.
            if (result.equals("1")) {
                AppHelper.showStatusToast(this, 3, getResources().getString(R.string.request_failed_try_again));
            } else {
                try {
                    // getString throws when any of the eight keys is missing. The outer catch then
                    // prints the trace and showReport is skipped, leaving the previous grid in
                    // place.
                    JSONObject jsonMain = new JSONObject(result);

                    String openingBalance = jsonMain.getString("opening_balance");
                    String closingBalance = jsonMain.getString("closing_balance");
                    String rechargeAmount = jsonMain.getString("total_recharge");
                    String addBalance = jsonMain.getString("add_balance");
                    String transferAmount = jsonMain.getString("transfer_amt");
                    String refundAmount = jsonMain.getString("refund_amt");
                    String commission = jsonMain.getString("commission");
                    String surcharge = jsonMain.getString("surcharge");

                    // Each amount falls back to zero when it is not a valid decimal, such as an
                    // empty string or "null", so one bad field does not drop the whole report.
                    BigDecimal bigDecimalOpeningBalance;
                    try {
                        bigDecimalOpeningBalance = new BigDecimal(openingBalance);
                    } catch (Exception e) {
                        bigDecimalOpeningBalance = BigDecimal.ZERO;
                    }

                    BigDecimal bigDecimalClosingBalance;
                    try {
                        bigDecimalClosingBalance = new BigDecimal(closingBalance);
                    } catch (Exception e) {
                        bigDecimalClosingBalance = BigDecimal.ZERO;
                    }

                    BigDecimal bigDecimalRechargeAmount;
                    try {
                        bigDecimalRechargeAmount = new BigDecimal(rechargeAmount);
                    } catch (Exception e) {
                        bigDecimalRechargeAmount = BigDecimal.ZERO;
                    }

                    BigDecimal bigDecimalAddBalance;
                    try {
                        bigDecimalAddBalance = new BigDecimal(addBalance);
                    } catch (Exception e) {
                        bigDecimalAddBalance = BigDecimal.ZERO;
                    }

                    BigDecimal bigDecimalTransferAmount;
                    try {
                        bigDecimalTransferAmount = new BigDecimal(transferAmount);
                    } catch (Exception e) {
                        bigDecimalTransferAmount = BigDecimal.ZERO;
                    }

                    BigDecimal bigDecimalRefundAmount;
                    try {
                        bigDecimalRefundAmount = new BigDecimal(refundAmount);
                    } catch (Exception e) {
                        bigDecimalRefundAmount = BigDecimal.ZERO;
                    }

                    BigDecimal bigDecimalCommission;
                    try {
                        bigDecimalCommission = new BigDecimal(commission);
                    } catch (Exception e) {
                        bigDecimalCommission = BigDecimal.ZERO;
                    }

                    BigDecimal bigDecimalSurcharge;
                    try {
                        bigDecimalSurcharge = new BigDecimal(surcharge);
                    } catch (Exception e) {
                        bigDecimalSurcharge = BigDecimal.ZERO;
                    }

                    // List order sets card order in the grid. The recharge total comes after
                    // transfer here, even though it is read third above.
                    ArrayList<HashMap<String, String>> list = new ArrayList<>();

                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("title", getResources().getString(R.string.opening_balance));
                    // Two decimals with half-up rounding: "12.345" shows as "12.35" and "7" as
                    // "7.00". toPlainString keeps "1E+3" out of exponent form, giving "1000.00".
                    hashMap.put("value", bigDecimalOpeningBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(hashMap);

                    hashMap = new HashMap<>();
                    hashMap.put("title", getResources().getString(R.string.closing_balance));
                    hashMap.put("value", bigDecimalClosingBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(hashMap);

                    hashMap = new HashMap<>();
                    hashMap.put("title", getResources().getString(R.string.add_balance));
                    hashMap.put("value", bigDecimalAddBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(hashMap);

                    hashMap = new HashMap<>();
                    hashMap.put("title", getResources().getString(R.string.transfer));
                    hashMap.put("value", bigDecimalTransferAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(hashMap);

                    hashMap = new HashMap<>();
                    hashMap.put("title", getResources().getString(R.string.total_recharge_amount));
                    hashMap.put("value", bigDecimalRechargeAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(hashMap);

                    hashMap = new HashMap<>();
                    hashMap.put("title", getResources().getString(R.string.refund));
                    hashMap.put("value", bigDecimalRefundAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(hashMap);

                    hashMap = new HashMap<>();
                    hashMap.put("title", getResources().getString(R.string.commission));
                    hashMap.put("value", bigDecimalCommission.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(hashMap);

                    hashMap = new HashMap<>();
                    hashMap.put("title", getResources().getString(R.string.surcharge));
                    hashMap.put("value", bigDecimalSurcharge.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    list.add(hashMap);

                    showReport(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the grid contents with one card per map. Each map needs both a "title" and a
     * "value" key, or toString throws on the null lookup; every map built in onValueChanged has
     * both.
     */
    public final void showReport(ArrayList<HashMap<String, String>> list) {

        // Clearing first makes a repeated search replace the cards instead of appending to them.
        reportGrid.removeAllViews();

        for (HashMap<String, String> item : list) {
            // Inflated without a parent, so layout parameters on the card's root in XML are not
            // applied, and the grid gives the card its default parameters when it is added.
            View cardView = LayoutInflater.from(this).inflate(R.layout.todays_sales_report_item, null);

            TextView title = cardView.findViewById(R.id.titleView);
            TextView value = cardView.findViewById(R.id.amountView);

            title.setText(item.get("title").toString());
            value.setText(item.get("value").toString());

            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);

            reportGrid.addView(cardView);
        }


        // Registered after every card has been added, so the listener runs on a global layout pass
        // that already includes them; the 2 is passed through as given.
        reportGrid.getViewTreeObserver().addOnGlobalLayoutListener(new GridCardWidthListener(this, 2));
    }

    /**
     * Re-runs fetchReport with whatever the two date fields hold at the time of the click.
     */
    public void onSearchClick(View view) {
        fetchReport();
    }

    @Override
    public final void onDone() {
        // The logo URL is ApiConfig.URL_LOGO_IMAGES followed by the session logo name. A name that
        // is blank after trimming skips loading and leaves the image as laid out.
        if (!AppHelper.session.logo.trim().equals("")) {
            String logoLink = ApiConfig.URL_LOGO_IMAGES + AppHelper.session.logo;
            AppHelper.loadImage(this, logoImage, logoLink);
        }
    }
}
