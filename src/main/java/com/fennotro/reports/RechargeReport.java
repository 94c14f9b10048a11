/*
 * Shows recharge totals for today, yesterday, the current month and the last month, plus
 * commission, all from one request sent in onCreate. onValueChanged reads each period object's
 * amount and r_count and the top-level commission, shows amounts to two decimals and counts
 * unchanged. All views are filled inside one try, in the order month, today, yesterday,
 * commission, last month.
 */
package com.fennotro.reports;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.cardview.widget.CardView;

import base.BaseActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import app.network.ApiUrls;
import app.network.ValueChangeListener;

import org.json.JSONObject;

public class RechargeReport extends BaseActivity implements ValueChangeListener {
    public TextView todayAmountView, todayCountView, yesterdayAmountView, yesterdayCountView, monthAmountView, monthCountView, lastMonthAmountView, lastMonthCountView, commissionView;

    /**
     * A missing key or a non-object value throws a JSONException that the outer handler only logs.
     * Views filled before the failure keep their new text and the rest stay as laid out; without
     * "todays_recharge", for example, only the month amount and count are updated.
     */
    @Override
    public final void onValueChanged(String result, boolean error) {
        if(!error) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                // Each period is a nested object holding an amount string and an r_count string.
                JSONObject monthObject = jsonObject.getJSONObject("current_month_recharge");
                String monthAmount = monthObject.getString("amount"), monthCount = monthObject.getString("r_count");
                BigDecimal amount;
                // An amount that is not a number becomes zero instead of aborting the remaining
                // views.
                try {
                    amount = new BigDecimal(monthAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                // Rounds half up to two places: "12.345" shows as "12.35", "7" as "7.00", and an
                // unparseable amount as "0.00".
                monthAmountView.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                // Counts are shown exactly as the r_count string, with no parsing or formatting.
                monthCountView.setText(monthCount);

                JSONObject todayObject = jsonObject.getJSONObject("todays_recharge");
                String todayAmount = todayObject.getString("amount"), todayCount = todayObject.getString("r_count");
                BigDecimal tAmount;
                try {
                    tAmount = new BigDecimal(todayAmount);
                } catch (Exception e) {
                    tAmount = BigDecimal.ZERO;
                }
                todayAmountView.setText(tAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                todayCountView.setText(todayCount);

                JSONObject yesterdayObject = jsonObject.getJSONObject("yesterdays_recharge");
                String yesterdayAmount = yesterdayObject.getString("amount"), yesterdayCount = yesterdayObject.getString("r_count");
                amount = BigDecimal.ZERO;
                try {
                    amount = new BigDecimal(yesterdayAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                yesterdayAmountView.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                yesterdayCountView.setText(yesterdayCount);

                // Commission is a plain string at the top level, not a nested object like the
                // periods.
                String commission = jsonObject.getString("commission");
                BigDecimal cAmount;
                try {
                    cAmount = new BigDecimal(commission);
                } catch (Exception e) {
                    cAmount = BigDecimal.ZERO;
                }
                commissionView.setText(cAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());

                // The last month block comes last, so any earlier failure leaves it unfilled.
                JSONObject lastMonthObject = jsonObject.getJSONObject("last_month_recharge");
                String lastMonthAmount = lastMonthObject.getString("amount");
                String lastMonthCount = lastMonthObject.getString("r_count");
                BigDecimal lastMonthtAmount;
                try {
                    lastMonthtAmount = new BigDecimal(lastMonthAmount);
                } catch (Exception e) {
                    lastMonthtAmount = BigDecimal.ZERO;
                }
                lastMonthAmountView.setText(lastMonthtAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                lastMonthCountView.setText(lastMonthCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558534);

        getSupportActionBar().setTitle(2132018075);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commissionView = findViewById(2131362913);
        todayAmountView = findViewById(2131363047);
        todayCountView = findViewById(2131363048);
        yesterdayAmountView = findViewById(2131363072);
        yesterdayCountView = findViewById(2131363073);
        monthAmountView = findViewById(2131363042);
        monthCountView = findViewById(2131363043);
        lastMonthAmountView = findViewById(2131362958);
        lastMonthCountView = findViewById(2131362959);
        CardView cardView = findViewById(2131362131);
        TextView textView = findViewById(2131362914);

        new EncryptedPostRequest(this, this, ApiUrls.rechargeReportUrl, new HashMap<>(), this, true).send();
    }
}
