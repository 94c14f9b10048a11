/*
 * Lists the signed-in user's earnings per transaction and shows two totals above the list.
 * onCreate hides the list behind a shimmer and posts only the encrypted AppHelper.userName.
 * onSearchClick posts the same id plus an optional number filter and a from/to range converted
 * from dd/MM/yyyy to yyyy-MM-dd. onValueChanged turns each reply's JSON array into EarningItem
 * rows for a RecordAdapter while summing the credit and recharge amounts for the header texts. The
 * date-click handlers open pickers seeded from the field text, and taps on rows go to a
 * ListItemClickListener.
 */
package com.fennotro.reports;

import com.fennotro.R;
import ui.ViewHelper;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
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
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.RecordAdapter;
import app.network.ValueChangeListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pickers.DateSetListener;
import app.models.EarningItem;

public class MyEarning extends BaseActivity  implements ValueChangeListener {

    public ListView listView;
    public EditText fromDateInput, toDateInput, numberInput;
    public Button searchButton;
    /**
     * Both are rewritten on every successful reply: total credit with two decimals, total recharge
     * with its trailing zeros trimmed.
     */
    public TextView totalCreditText, totalRechargeText;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Returns without touching any view when isError is true. Otherwise the shimmer is hidden, and
     * the list it hands back receives one EarningItem per array entry.
     */
    @Override
    public final void onValueChanged(String result, boolean isError) {
        if (!isError) {
            listView.setVisibility(View.VISIBLE);
            ArrayList<EarningItem> earningList = UiUtils.hideShimmer(
                    shimmerLayout, View.GONE);

            // Both totals restart at zero on every reply, so they cover only the rows of the
            // latest response.
            BigDecimal totalRecharge = BigDecimal.ZERO;
            BigDecimal totalCredit = BigDecimal.ZERO;
            // A JSONException on any row ends the loop there; the rows and totals gathered so far
            // are still shown below.
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String number = jsonObject.getString("number");
                    String recharge_amount = jsonObject.getString("recharge_amount");
                    BigDecimal rechargeAmount;
                    try {
                        // Amounts that cannot be parsed count as zero, both in the row and in the
                        // totals.
                        rechargeAmount = new BigDecimal(recharge_amount);
                    } catch (Exception e) {
                        rechargeAmount = BigDecimal.ZERO;
                    }
                    String operator_id = jsonObject.getString("operator_id");
                    String operator_name = jsonObject.getString("operator_name");
                    String service = jsonObject.getString("service");
                    String credit_amount = jsonObject.getString("credit_amount");
                    BigDecimal creditAmount;
                    try {
                        creditAmount = new BigDecimal(credit_amount);
                    } catch (Exception e) {
                        creditAmount = BigDecimal.ZERO;
                    }
                    // read but not shown; a missing key still ends the list
                    jsonObject.getString("debit_amount");
                    jsonObject.getString("wallet_balance");
                    jsonObject.getString("transaction_type");
                    String txn_id = jsonObject.getString("txn_id");
                    jsonObject.getString("remark");
                    String rechageDate = jsonObject.getString("recharge_date");
                    // Stays the current time when recharge_date does not match yyyy-MM-dd
                    // HH:mm:ss, so the row shows now instead of failing.
                    Date date = new Date();
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rechageDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String recharge_date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                    String name = jsonObject.getString("name");
                    String icon = jsonObject.getString("icon");


                    // Holds the recharge amount, not the credit, trimmed of trailing zeros:
                    // "100.00" prints as "100", and any zero prints as "0".
                    BigDecimal strippedCredit = rechargeAmount.signum() == 0 ?
                            new BigDecimal("0") :
                            rechargeAmount.stripTrailingZeros();

                    String plainAmountStr = strippedCredit.toPlainString();

                    // Commission is shown with exactly two decimals, rounding half up: 1.235
                    // becomes 1.24 and 2 becomes 2.00.
                    BigDecimal roundedCommission = creditAmount.setScale(2, RoundingMode.HALF_UP);
                    String finalCommission = roundedCommission.toPlainString();


                    EarningItem earningItem = new EarningItem(number,plainAmountStr,operator_id,txn_id,
                            finalCommission,operator_name,service, recharge_date,name, icon);
                    earningList.add(earningItem);
                    // The total adds the unrounded credit, so it can differ from the sum of the
                    // rounded row values. For example, three credits of 0.005 each show as 0.01
                    // apiece, yet their total of 0.015 displays as 0.02.
                    totalCredit = totalCredit.add(creditAmount);
                    totalRecharge = totalRecharge.add(rechargeAmount);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The text is the label, a colon, the ₹ sign, then the total at two decimals; credits
            // of 1.2 and 3.456 give 4.66.
            totalCreditText.setText(getResources().getString(R.string.my_total_earning) +": ₹ "+
                    totalCredit.setScale(2, RoundingMode.HALF_UP).toPlainString());

            // Uses the same zero handling as the per-row amount: a total of 250.50 prints as
            // 250.5, and a zero total prints as 0.
            BigDecimal stripped = totalRecharge.signum() == 0 ?
                    new BigDecimal("0") :
                    totalRecharge.stripTrailingZeros();

            final String plainAmountStr = stripped.toPlainString();
            totalRechargeText.setText(getResources().getString(R.string.total_transactions)+ ": ₹ "+plainAmountStr);
            // A new adapter and item-click listener are set on every successful reply, and
            // setEmptyView shows emptyView when earningList has no rows.
            RecordAdapter recordAdapter = new RecordAdapter(R.layout.earning_list, 3, this, earningList);
            listView.setAdapter(recordAdapter);
            listView.setEmptyView(emptyView);
            listView.setOnItemClickListener(new ListItemClickListener(this, 5));
        }
    }

    /**
     * Seeds the picker from the from field, or from today when the field is empty. Tag 0
     * identifies this picker to DateSetListener; the to-field picker uses 1.
     */
    public void onFromDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!TextFieldUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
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
     * Sends a filtered reload built from whatever is on screen. Every key is always present: an
     * empty number field, an empty date field or unreadable date text is sent as an encrypted
     * empty string.
     */
    public void onSearchClick(View view) {
        HashMap<String, String> details = new HashMap<>();
        details.put("id", AppHelper.encrypt(AppHelper.userName));
        String number = "";
        if (!TextFieldUtils.textEquals(numberInput, "")) {
            number = numberInput.getText().toString().trim();
        }
        details.put("number", AppHelper.encrypt(number));

        String from_date = "";
        if (!TextFieldUtils.textEquals(fromDateInput, "")) {
            try {
                // Lenient parsing lets an out-of-range day roll over instead of failing; the
                // result is rewritten in year-month-day order for the server.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                from_date = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String to_date = "";
        if (!TextFieldUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                to_date = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        details.put("from_date", AppHelper.encrypt(from_date));
        details.put("to_date", AppHelper.encrypt(to_date));

        // The flag is true here, unlike the false used by the first load in onCreate, and the
        // shimmer is not shown again before sending.
        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(this, this,
                ApiUrls.myEarning, details, this, true);
        asyncRequest.send();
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

    /**
     * Up navigation acts as Back before returning the superclass result.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning);

        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.earningListView);
        fromDateInput = findViewById(R.id.fromDateInput);
        toDateInput = findViewById(R.id.toDateInput);
        numberInput = findViewById(R.id.numberInput);
        searchButton = findViewById(R.id.searchButton);
        totalCreditText = findViewById(R.id.totalCreditText);
        totalRechargeText = findViewById(R.id.totalRechargeText);
        emptyView = findViewById(R.id.emptyView);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        // Keeps the soft keyboard hidden when the screen opens, even though its first views are
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The first load sends only the id, with no number or date keys, whereas onSearchClick
        // always adds all three. The date fields are not prefilled here, so a search with them
        // left empty sends empty dates.
        HashMap<String, String> details = new HashMap<>();
        details.put("id", AppHelper.encrypt(AppHelper.userName));

        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        EncryptedPostRequest asyncRequest = new EncryptedPostRequest(this, this,
                ApiUrls.myEarning, details, this, false);
        asyncRequest.send();

        ViewHelper.applyStyle(searchButton, fromDateInput, toDateInput);
    }
}
