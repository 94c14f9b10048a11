/*
 * Tests, under Robolectric, FundRequestSummary's search by reference and FundRequestDetails for
 * two kinds of request: a bank deposit that stays pending and a paid UPI request that is approved.
 * Each test posts a request through Fixtures.post with a fresh UTR, then detailsOfTheRequest
 * searches that UTR, collects the one row's texts and opens its details. The row and the details
 * word the status differently, so both are checked.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiUrls;

/** G5: the fund requests, found by their reference, and a request's details by its status. */
@RunWith(RobolectricTestRunner.class)
public class FundRequestSummaryTest {
    private Activity home;
    /**
     * Unique per test, so a search by it finds only the request posted here.
     */
    private String utr;

    @Before
    public void signIn() throws Exception {
        home = Screens.signIn();
        utr = "UTR" + Fixtures.number();
    }

    /** Opens the summary, searches the reference and opens the one request found. */
    private Activity detailsOfTheRequest(List<String> rowShown) throws Exception {
        // rowShown is filled with the found row's texts so the caller can check the summary as
        // well as the details.
        FundRequestSummary summary = (FundRequestSummary) Screens.open(FundRequestSummary.class, null);
        summary.txnIdInput.setText(utr);
        summary.search.performClick();
        // Waits for exactly one result; the size assertion then fails with the rows printed if the
        // wait timed out.
        Fixtures.await(() -> summary.listView.getAdapter().getCount() == 1, 10_000);
        List<List<String>> rows = Fixtures.rows(summary.listView);
        assertEquals(String.valueOf(rows), 1, rows.size());
        rowShown.addAll(rows.get(0));
        shadowOf(summary.listView).performItemClick(0);
        return Screens.follow(summary, 1500);
    }

    private static String text(Activity activity, int id) {
        // The view with the id must be a TextView or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aBankDepositRequestStaysPendingWithoutAProcessDate() throws Exception {
        // As FundRequest sends a deposit into the company's first bank.
        Map<String, String> body = new HashMap<>();
        // No source bank is given, only to_bank "1"; payment_mode "3" is shown in the details as
        // "NEFT".
        body.put("from_bank", "");
        body.put("to_bank", "1");
        body.put("payment_mode", "3");
        body.put("utr_number", utr);
        body.put("amount", "500");
        body.put("payment_date", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        body.put("remark", "Cash deposit");
        // The server answers "1" when it accepts the request.
        assertEquals("1", Fixtures.post(home, ApiUrls.fundRequestUrl, body));

        List<String> row = new java.util.ArrayList<>();
        Activity details = detailsOfTheRequest(row);
        // The summary row says "Processing" while the details of the same request say "Pending".
        assertTrue(String.valueOf(row), row.contains("₹ 500") && row.contains("Tx. No. " + utr) && row.contains("Processing"));
        assertEquals(FundRequestDetails.class, details.getClass());
        assertEquals("Pending", text(details, R.id.status));
        assertEquals("NEFT", text(details, R.id.paymentMode));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), text(details, R.id.paymentDate));
        // A pending request has no process date, so its requestRootView is GONE.
        assertEquals(View.GONE, details.findViewById(R.id.requestRootView).getVisibility());
    }

    @Test
    public void aPaidUpiRequestIsApprovedWithItsDate() throws Exception {
        // As AddMoney records a UPI payment the app saw succeed.
        Map<String, String> body = new HashMap<>();
        body.put("amount", "300");
        body.put("utr_number", utr);
        // txn_status "1" with the UPI app's name marks the payment as already made; no
        // payment_mode is sent, yet the details show "UPI".
        body.put("txn_status", "1");
        body.put("upi_app_name", "Google Pay");
        body.put("to_bank", "1");
        assertEquals("1", Fixtures.post(home, ApiUrls.fundRequestUrl, body));

        List<String> row = new java.util.ArrayList<>();
        Activity details = detailsOfTheRequest(row);
        assertTrue(String.valueOf(row), row.contains("Approved") && row.contains("Google Pay"));
        assertEquals("Approved", text(details, R.id.status));
        assertEquals("UPI", text(details, R.id.paymentMode));
        assertEquals("Approve Date:", text(details, R.id.processDateText));
        // Only the start is compared, so any text after today's date is allowed.
        assertTrue(text(details, R.id.process_date).startsWith(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
    }
}
