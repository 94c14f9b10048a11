/*
 * Tests the sales report and the recharge summary by reading their numbers before and after one
 * recharge and checking only the differences, so running totals from other tests don't matter. A
 * separate test checks that a start date after today is refused with a toast.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** G6 and G7: today's sales report and the recharge summary by period. */
@RunWith(RobolectricTestRunner.class)
public class SalesReportsTest {
    private Activity home;

    @Before
    public void signIn() throws Exception {
        home = Screens.signIn();
    }

    /** The report's cards, title to value. */
    private static Map<String, BigDecimal> cards(TodaysSalesReport report) {
        // LinkedHashMap keeps the card order. A repeated title would overwrite the earlier card,
        // so the size check of 8 also catches duplicate titles. A card amount that isn't a plain
        // number throws while parsing.
        Map<String, BigDecimal> cards = new LinkedHashMap<>();
        for (int i = 0; i < report.reportGrid.getChildCount(); i++) {
            View card = report.reportGrid.getChildAt(i);
            cards.put(((TextView) card.findViewById(R.id.titleView)).getText().toString(),
                    new BigDecimal(((TextView) card.findViewById(R.id.amountView)).getText().toString()));
        }
        return cards;
    }

    @Test
    public void todaysReportCountsARechargeMadeSinceItOpened() throws Exception {
        TodaysSalesReport report = (TodaysSalesReport) Screens.open(TodaysSalesReport.class, null);
        assertEquals("Ravi Kumar", report.profileNameView.getText().toString());
        assertEquals("Retailer", report.roleView.getText().toString());
        Map<String, BigDecimal> before = cards(report);
        assertEquals(8, before.size());

        Fixtures.recharge(home, "1", Fixtures.number(), "25", "");
        // The search re-fetches the report, and the wait ends as soon as any card title or value
        // differs. Because BigDecimal equality includes scale, even 10.0 turning into 10.00 counts
        // as a change.
        report.searchButton.performClick();
        Fixtures.await(() -> !cards(report).equals(before), 10_000);
        Map<String, BigDecimal> after = cards(report);
        assertEquals(new BigDecimal("25.00"), after.get("Total Recharge Amount").subtract(before.get("Total Recharge Amount")));
        // The commission on 25 is 0.75, which is 3%. The closing balance falls by the amount less
        // that commission: -25 + 0.75 = -24.25. The opening balance must not move.
        assertEquals(new BigDecimal("0.75"), after.get("Commission").subtract(before.get("Commission")));
        assertEquals(new BigDecimal("-24.25"), after.get("Closing Balance").subtract(before.get("Closing Balance")));
        assertEquals(before.get("Opening Balance"), after.get("Opening Balance"));
    }

    @Test
    public void aRangeEndingBeforeItStartsIsRefused() throws Exception {
        TodaysSalesReport report = (TodaysSalesReport) Screens.open(TodaysSalesReport.class, null);
        // Sets the start date to one day (86_400_000 ms) after now, in dd/MM/yyyy, and leaves the
        // end date untouched, so the range ends before it starts.
        report.fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 86_400_000L)));
        report.searchButton.performClick();
        Fixtures.await(() -> Fixtures.toast() != null, 10_000);
        // The refusal shows up as the generic request-failed toast, not as a date-specific
        // message.
        assertEquals("Request failed, please try again.", Fixtures.toast());
    }

    @Test
    public void theRechargeSummaryAddsARechargeToTodayAndThisMonth() throws Exception {
        RechargeReport before = (RechargeReport) Screens.open(RechargeReport.class, null);
        // Today's count, today's amount and the month's amount are captured first, so the reopened
        // screen can be checked against them plus one recharge of 40.
        int count = Integer.parseInt(before.todayCountView.getText().toString());
        BigDecimal today = new BigDecimal(before.todayAmountView.getText().toString());
        BigDecimal month = new BigDecimal(before.monthAmountView.getText().toString());

        Fixtures.recharge(home, "1", Fixtures.number(), "40", "");
        RechargeReport after = (RechargeReport) Screens.open(RechargeReport.class, null);
        assertEquals(String.valueOf(count + 1), after.todayCountView.getText().toString());
        // add keeps the larger scale of its two operands, and equals compares scale, so the shown
        // amount must keep the same decimals as before.
        assertEquals(today.add(new BigDecimal("40")), new BigDecimal(after.todayAmountView.getText().toString()));
        assertEquals(month.add(new BigDecimal("40")), new BigDecimal(after.monthAmountView.getText().toString()));
    }
}
