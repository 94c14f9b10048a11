/*
 * Lists the user's fund requests and lets them filter by date range and transaction id. onCreate
 * shows a shimmer placeholder and posts a request with no parameters; onSearchClick posts to the
 * same endpoint with encrypted from_date, to_date and txn_id entries. Both replies reach
 * onValueChanged. It turns each JSON object into a FundRequestItem holding display-ready dates,
 * amount and payment-mode name, then binds the list through MultiTypeListAdapter with an empty
 * view and a ListItemClickListener. The date click handlers open pickers preset to each field's
 * date.
 */
package com.fennotro.reports;

import android.app.DatePickerDialog;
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

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.text2.MultiTypeListAdapter;
import app.text2.UiUtils;
import app.ui.listeners.ListItemClickListener;
import ui.ViewHelper;

import base.BaseActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import pickers.DateSetListener;
import reportdata.FundRequestItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundRequestSummary extends BaseActivity implements ValueChangeListener {

    public EditText fromDate, toDate, txnIdInput;
    public Button search;
    public ListView listView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    @Override
    public final void onValueChanged(String result, boolean isError) {
        // An error reply returns before any view change, so the shimmer or the previous list stays
        // as it was.
        if (isError) return;
        listView.setVisibility(View.VISIBLE);

        // This hides the shimmer; the parsed items are appended to the list it returns, which
        // becomes the adapter's data below.
        ArrayList<FundRequestItem> fundRequestItemArrayList = UiUtils.hideShimmer(shimmerLayout, View.GONE);
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // getString throws JSONException on a missing key, which ends the loop with the
                // items parsed so far; a JSON null arrives as the text "null".
                String txnId = jsonObject.getString("utr_number");
                String amount = jsonObject.getString("amount");
                String fromBank = jsonObject.getString("from_bank");
                String toBank = jsonObject.getString("to_bank");
                String status = jsonObject.getString("status");
                String request_date = jsonObject.getString("request_date");
                String paymentMode = jsonObject.getString("payment_mode");
                String process_date = jsonObject.getString("process_date");
                String remark = jsonObject.getString("remark");
                String paymentDate = jsonObject.getString("payment_date");

                // Only from_bank is blanked when it holds the text "null"; to_bank and remark are
                // kept as received.
                if (fromBank.equals("null")) fromBank = "";
                // Request and process dates arrive as year-month-day timestamps on a 24-hour clock
                // and are shown as day/month/year on a 12-hour clock, so 14:05:09 becomes 02:05:09
                // with the locale's PM marker.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = dateFormat.parse(request_date);
                    DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    request_date = outputFormat.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // A request date that cannot be parsed, including the text "null", is shown
                    // blank.
                    request_date = "";
                }

                BigDecimal amountBal;
                try {
                    amountBal = new BigDecimal(amount);
                } catch (Exception e) {
                    // A non-numeric amount counts as zero, so the item shows 0.
                    amountBal = BigDecimal.ZERO;
                }

                // Payment mode codes are FundRequest's picker's (ItemClickListener); an unknown code or
                // non-numeric text gives a blank name.
                String modeName;
                try {
                    int mode = Integer.parseInt(paymentMode);
                    switch (mode) {
                        case 1:
                            modeName = getResources().getString(R.string.cash);
                            break;
                        case 3:
                            modeName = getResources().getString(R.string.neft);
                            break;
                        case 5:
                            modeName = getResources().getString(R.string.imps);
                            break;
                        case 4:
                            modeName = getResources().getString(R.string.rtgs);
                            break;
                        case 2:
                            modeName = getResources().getString(R.string.dd_cheque);
                            break;
                        case 7:
                            modeName = getResources().getString(R.string.string_0428);
                            break;
                        case -1:
                            modeName = getResources().getString(R.string.other_payment_mode);
                            break;
                        case 6:
                            modeName = getResources().getString(R.string.upi);
                            break;
                        case 8:
                            modeName = getResources().getString(R.string.string_045d);
                            break;
                        case 9:
                            modeName = getResources().getString(R.string.string_00cf);
                            break;
                        case 10:
                            modeName = getResources().getString(R.string.qr_payment);
                            break;
                        case 11:
                            modeName = getResources().getString(R.string.string_0384);
                            break;
                        case 12:
                            modeName = getResources().getString(R.string.payment_gateway);
                            break;
                        default:
                            modeName = "";
                            break;
                    }
                } catch (Exception e) {
                    modeName = "";
                }

                // A null process date is blanked directly, so parsing is not attempted and no
                // stack trace is printed for it.
                if (!process_date.equals("null")) {
                    try {
                        Date date = dateFormat.parse(process_date);
                        DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        process_date = outputFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        process_date = "";
                    }
                } else process_date = "";

                try {
                    // DateFormat.parse reads from the start of the text and ignores what follows,
                    // so a payment date that also carries a time still yields its day.
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(paymentDate);
                    paymentDate = new SimpleDateFormat("dd/MM/yyyy").format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                    paymentDate = "";
                }

                // Strip trailing zeros from amountBal
                if (amountBal.signum() == 0) {
                    amountBal = new BigDecimal(BigInteger.ZERO, 0);  // normalize to 0
                } else {
                    // stripTrailingZeros turns 250.50 into 250.5 and 1500.00 into 1.5E+3.
                    amountBal = amountBal.stripTrailingZeros();
                }

                // toPlainString writes the value without an exponent, so 1.5E+3 prints as 1500.
                String amountStr = amountBal.toPlainString();

                // The item holds display text: the mode name instead of the code, and the
                // reformatted dates.
                FundRequestItem item = new FundRequestItem();
                item.transactionNumber = txnId;
                item.amount = amountStr;
                item.fromBank = fromBank;
                item.toBank = toBank;
                item.status = status;
                item.requestDate = request_date;
                item.paymentMode = modeName;
                item.processDate = process_date;
                item.remark = remark;
                item.paymentDate = paymentDate;

                fundRequestItemArrayList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list is shown even when parsing stopped part-way
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, FundRequestSummary.this, R.layout.single_list_item_fund_request_summary, fundRequestItemArrayList, 17);
        // A new adapter is built on every successful reply, replacing what the list showed before.
        listView.setAdapter(adapter);
        // emptyView is shown whenever the adapter holds no items, for example when the reply is an
        // empty array.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new ListItemClickListener(this, 3));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_summary);

        getSupportActionBar().setTitle(R.string.fund_request_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        fromDate = findViewById(R.id.fromDate);
        toDate = findViewById(R.id.toDate);
        search = findViewById(R.id.search);
        listView = findViewById(R.id.list);
        txnIdInput = findViewById(R.id.txnId);
        emptyView = findViewById(R.id.emptyView);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        // This keeps the soft keyboard closed when the screen opens, even though txnIdInput can be
        // edited.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The first request sends an empty map, so no date or txn_id filter is applied, and unlike
        // CommissionReport the date fields are not prefilled here.
        HashMap<String, String> params = new HashMap<>();
        // The list stays hidden behind the shimmer until a successful reply makes it visible.
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new EncryptedPostRequest(FundRequestSummary.this, FundRequestSummary.this, ApiUrls.fundRequestSummaryUrl, params, FundRequestSummary.this, false).send();

        ViewHelper.setupDateFilter(search, fromDate, toDate);
    }

    public void onFromDateClick(View view) {
        final Calendar cal = Calendar.getInstance();

        // The picker starts at the field's date when textEquals(field, "") is false, and otherwise
        // at today; a lenient parse rolls an out-of-range day forward.
        if (!TextFieldUtils.textEquals(fromDate, "")) {
            Date selectedDate;
            try {
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
            } catch (ParseException e) {
                // When the text cannot be parsed, the date comes from UiUtils.onParseError.
                selectedDate = UiUtils.onParseError(e);
            }
            cal.setTime(selectedDate);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The from-date handler passes 0 as the DateSetListener argument and the to-date handler
        // passes 1, as in CommissionReport.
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

    public void onSearchClick(View view) {
        // Unlike onCreate, a search neither shows the shimmer nor hides the list, so the old rows
        // stay until the reply replaces them.
        HashMap<String, String> params = new HashMap<>();

        String startDate = "";
        String endDate = "";

        // A blank or unparseable field leaves its date as empty text, which is still encrypted and
        // sent under its key.
        if (!TextFieldUtils.textEquals(fromDate, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDate.getText().toString().trim());
                // Day/month/year input is sent in year-month-day form.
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
        // txn_id is added from txnIdInput through TextFieldUtils.putEncrypted; it is the one
        // filter CommissionReport does not send.
        TextFieldUtils.putEncrypted(txnIdInput, params, "txn_id");

        // This uses the same endpoint and listener as the first request, but with filled
        // parameters and true as the last flag.
        new EncryptedPostRequest(FundRequestSummary.this, FundRequestSummary.this, ApiUrls.fundRequestSummaryUrl, params, FundRequestSummary.this, true).send();
    }
}
