/*
 * Tests, under Robolectric, two reports: the commission earned per number with its details, and
 * today's commission summed by service. Recharges are made through Fixtures.recharge with fresh
 * numbers, and the expected amounts follow a 3% commission: 0.60 on 20, 0.90 on 30, 1.50 in all.
 * Because results load asynchronously, each check first waits on the list or container through
 * Fixtures.await.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.fennotro.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** G3 and G4: the commission earned per transaction, its details, and the commission by service. */
@RunWith(RobolectricTestRunner.class)
public class EarningReportsTest {
    private Activity home;

    @Before
    public void signIn() throws Exception {
        home = Screens.signIn();
    }

    @Test
    public void theEarningsOfANumberAddUpAndOpenTheirDetails() throws Exception {
        // A fresh number, so the search matches only the two recharges made here.
        String number = Fixtures.number();
        Fixtures.recharge(home, "1", number, "20", "");
        Fixtures.recharge(home, "2", number, "30", "");
        MyEarning earning = (MyEarning) Screens.open(MyEarning.class, null);
        earning.numberInput.setText(number);
        earning.searchButton.performClick();
        // The list fills asynchronously; this waits for both rows before the totals are read.
        Fixtures.await(() -> earning.listView.getAdapter().getCount() == 2, 10_000);
        assertEquals(2, earning.listView.getAdapter().getCount());
        // 3% of 20 and of 30.
        assertEquals("My Total Earning: ₹ 1.50", earning.totalCreditText.getText().toString());
        // 20 + 30 = 50, shown without decimals.
        assertEquals("Total Transactions: ₹ 50", earning.totalRechargeText.getText().toString());

        // Newest first: the Jio recharge of 30.
        shadowOf(earning.listView).performItemClick(0);
        // The details of the 30 recharge show its commission, 3% of 30 = 0.90.
        Activity details = Screens.follow(earning, 1500);
        assertEquals(MyEarningDetails.class, details.getClass());
        List<String> shown = Screens.texts(details);
        assertTrue(String.valueOf(shown), shown.contains(number) && shown.contains("₹ 30") && shown.contains("₹ 0.90")
                && shown.contains("Mobile Prepaid"));
    }

    @Test
    public void theCommissionReportSumsTodaysRechargesByService() throws Exception {
        // A recharge made today, so the default date range holds at least one row.
        Fixtures.recharge(home, "1", Fixtures.number(), "10", "");
        CommissionReport report = (CommissionReport) Screens.open(CommissionReport.class, null);
        assertTrue(report.reportContainer.getChildCount() > 0);
        List<String> shown = Fixtures.texts(report.reportContainer);
        assertTrue(String.valueOf(shown), shown.contains("Mobile Prepaid"));

        // Now plus 86,400,000 ms is one day ahead, formatted as dd/MM/yyyy; no recharge can carry
        // that date, so the report must come back empty.
        String tomorrow = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 86_400_000L));
        report.fromDate.setText(tomorrow);
        report.toDate.setText(tomorrow);
        report.search.performClick();
        // Waits until the old rows are cleared, then checks that the server's "Transaction not
        // found" toast was shown.
        Fixtures.await(() -> report.reportContainer.getChildCount() == 0, 10_000);
        assertEquals(0, report.reportContainer.getChildCount());
        assertEquals("Transaction not found", Fixtures.toast());
    }
}
