/*
 * Shows the recharge records and earnings of one member between two dates, with running totals for
 * amount and earnings. The member comes from a UserDetails object in the Details extra: its name
 * field becomes memberId and its other fields form the subtitle. fetchReport sends the encrypted
 * id and date range to the member profit URL, and onValueChanged turns each JSON record into an
 * EarningItem, sums amount and earning, and binds the items through RecordAdapter with a click
 * listener. The date handlers and onSearchClick work as in MemberCreditDebit; without the extra no
 * request runs until the user searches.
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
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.text2.UiUtils;

import base.BaseActivity;

import app.ui.listeners.ListItemClickListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.RecordAdapter;
import app.network.UserDetails;
import app.network.ValueChangeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.models.EarningItem;
import pickers.DateSetListener;

public class MemberProfitReport extends BaseActivity implements ValueChangeListener {

    public EditText fromDateField, toDateField;
    public Button searchButton;
    public ListView reportList;
    public TextView totalAmountView, totalProfitView;
    public RelativeLayout emptyLayout;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Stays "" when no Details extra arrives; a search then sends an encrypted empty id.
     */
    public String memberId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_profit_report);

        fromDateField = findViewById(R.id.fromDateField);
        toDateField = findViewById(R.id.toDateField);
        searchButton = findViewById(R.id.searchButton);
        reportList = findViewById(R.id.reportList);
        totalAmountView = findViewById(R.id.totalAmountView);
        totalProfitView = findViewById(R.id.totalProfitView);
        emptyLayout = findViewById(R.id.emptyLayout);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        getSupportActionBar().setTitle(R.string.member_profit);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        fromDateField.setText(sdf.format(new Date()));
        toDateField.setText(sdf.format(new Date()));

        Intent intent = getIntent();
        if (intent.hasExtra("Details")) {
            UserDetails details = (UserDetails) intent.getSerializableExtra("Details");
            // In the UserDetails objects MemberTransactionHistory builds, mobile holds the first
            // name, address the last name, pincode the display id and name the customer id, so
            // read that way the subtitle is the full name followed by the display id in
            // parentheses.
            String subTitle = details.mobile + " " + details.address + " (" + details.pincode + ")";
            getSupportActionBar().setSubtitle(subTitle);
            memberId = details.name;

            // The placeholder and first fetch happen only inside this branch; without the extra
            // the list stays visible and empty until a search.
            reportList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            fetchReport(false);
        }

        ViewHelper.setupDateSearch(searchButton, fromDateField, toDateField);
    }

    /**
     * Opens the start date picker seeded from the field text, with the same fallback as
     * MemberCreditDebit: now when empty, UiUtils.dateAfterParseError when unparsable.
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
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(this, 0), mYear, mMonth, mDay);
        UiUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Same steps for the end date, giving the listener 1 instead of 0.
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

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Builds the same encrypted date parameters as MemberCreditDebit plus the encrypted member id;
     * an empty or unparsable date field sends "".
     */
    public final void fetchReport(Boolean isProgressShow) {
        HashMap<String, String> allDetails = new HashMap<String, String>();

        allDetails.put("id", AppHelper.encrypt(memberId));

        String fromDate = "", toDate = "";
        if (!TextFieldUtils.textEquals(fromDateField, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateField.getText().toString().trim());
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

        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(MemberProfitReport.this, MemberProfitReport.this, ApiUrls.MEMBER_PROFIT_URL, allDetails, MemberProfitReport.this, isProgressShow);
        asyncRequest.send();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            reportList.setVisibility(View.VISIBLE);
            // The list is typed to EarningItem here, while the same helper is used for string maps
            // and UserDetails in other screens.
            ArrayList<EarningItem> rechargeHistoryItems = UiUtils.hideAndCreateList(shimmerLayout, 8);
            BigDecimal totalProfit = BigDecimal.ZERO;
            BigDecimal totalAmount = BigDecimal.ZERO;

            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String number = jsonObject.getString("number");
                    String amount = jsonObject.getString("recharge_amount");
                    // operator_id and operator_name are stored in status_id and status and passed
                    // on in that position to EarningItem.
                    String status_id = jsonObject.getString("operator_id");
                    String status = jsonObject.getString("operator_name");
                    String service_id = jsonObject.getString("service");
                    String earning = jsonObject.getString("credit_amount");
                    // read only so that a record missing these fields ends the parsing
                    jsonObject.getString("debit_amount");
                    jsonObject.getString("wallet_balance");
                    jsonObject.getString("transaction_type");
                    String operator_transaction_id = jsonObject.getString("txn_id");
                    jsonObject.getString("remark");
                    String rechargeDate = jsonObject.getString("recharge_date");
                    String service_name = jsonObject.getString("name");
                    String service_image = jsonObject.getString("icon");

                    BigDecimal dAmount, dEarning;

                    // Each amount falls back to zero when it is not a valid number, so it adds
                    // nothing to the totals.
                    try {
                        dAmount = new BigDecimal(amount);
                    } catch (Exception e) {
                        dAmount = BigDecimal.ZERO;
                    }

                    try {
                        dEarning = new BigDecimal(earning);
                    } catch (Exception e) {
                        dEarning = BigDecimal.ZERO;
                    }

                    // Starts at the current time, so a recharge_date that fails to parse shows as
                    // now rather than blank.
                    Date date = new Date();
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rechargeDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String rechargeTime = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);

                    // Amount is shown with trailing zeros removed, as "0" when zero; earning is
                    // always shown with two decimals rounded half up, so "2.345" becomes "2.35"
                    // and "3" becomes "3.00".
                    amount = (dAmount.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0).toPlainString() : dAmount.stripTrailingZeros().toPlainString();
                    earning = dEarning.setScale(2, RoundingMode.HALF_UP).toPlainString();

                    EarningItem rechargeItem = new EarningItem(number, amount, status_id,  operator_transaction_id, earning, status, service_id, rechargeTime, service_name, service_image);
                    rechargeHistoryItems.add(rechargeItem);

                    // The totals add the unrounded values and round only once at the end: three
                    // earnings of 0.005 sum to 0.015, which shows as 0.02, where adding the
                    // rounded 0.01 values would give 0.03.
                    totalProfit = totalProfit.add(dEarning);
                    totalAmount = totalAmount.add(dAmount);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            totalProfit = totalProfit.setScale(2, RoundingMode.HALF_UP);
            totalProfitView.setText("\u20B9 " + totalProfit.toPlainString());

            // An amount total of 100.50 plus 49.50 gives 150.00, which is shown as "150"; a zero
            // total shows as "0".
            totalAmount = (totalAmount.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0) : totalAmount.stripTrailingZeros();
            totalAmountView.setText("\u20B9 " + totalAmount.toPlainString());

            RecordAdapter rechargeHistoryAdapter = new RecordAdapter(R.layout.layout_recharge_history, 3, this, rechargeHistoryItems);
            reportList.setAdapter(rechargeHistoryAdapter);
            reportList.setEmptyView(emptyLayout);
            // The click listener is attached only after a successful reply.
            reportList.setOnItemClickListener(new ListItemClickListener(this, 4));
        }
    }

    /**
     * Repeats the request with the current dates, member id and the progress flag set.
     */
    public void onSearchClick(View view) {
        fetchReport(true);
    }
}
