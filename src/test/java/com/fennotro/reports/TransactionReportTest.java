/*
 * Checks the transaction report's ledger rows for recharges. Searched by number, a successful
 * recharge gives two rows, and its net is the debit less commission. Opened by recharge id, a
 * failed recharge gives its debit and the refund. Row amounts are parsed from the row views and
 * compared as BigDecimals.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

/** G8: the full transaction report, with each recharge's net debit and balances. */
@RunWith(RobolectricTestRunner.class)
public class TransactionReportTest {
    private Activity home;

    @Before
    public void signIn() throws Exception {
        home = Screens.signIn();
    }

    /**
     * Parses the text view with the given id as a BigDecimal. Text with signs, suffixes or
     * separators would throw here.
     */
    private static BigDecimal amount(View row, int id) {
        return new BigDecimal(((TextView) row.findViewById(id)).getText().toString());
    }

    @Test
    public void aRechargeOfTheSearchedNumberShowsItsDebitLessCommission() throws Exception {
        String number = Fixtures.number();
        Fixtures.recharge(home, "1", number, "11", "");
        TransactionReport report = (TransactionReport) Screens.open(TransactionReport.class, null);
        report.numberInput.setText(number);
        report.searchButton.performClick();
        // The search answers asynchronously. Waiting for exactly two rows means both the debit and
        // the commission have arrived.
        Fixtures.await(() -> report.listView.getAdapter().getCount() == 2, 10_000);
        // The recharge's debit and its commission.
        assertEquals(2, report.listView.getAdapter().getCount());
        // Row 1 is expected to hold the recharge, shown with its net of -10.67 DR.
        View recharge = report.listView.getAdapter().getView(1, null, report.listView);
        List<String> shown = Fixtures.texts(recharge);
        assertTrue(String.valueOf(shown), shown.contains(number) && shown.contains("Airtel") && shown.contains("RECHARGE SUCCESS")
                && shown.contains("Success") && shown.contains("-10.67 DR"));
        // 3% of 11 is 0.33, and 11 − 0.33 = 10.67. That must equal the first amount view minus the
        // second.
        assertEquals(new BigDecimal("10.67"), amount(recharge, R.id.id_04a5).subtract(amount(recharge, R.id.id_045e)));
    }

    @Test
    public void aFailedRechargeOpenedByItsIdShowsTheDebitAndItsRefund() throws Exception {
        // BSNL is down on the stand-in: the amount is debited and refunded.
        JSONObject reply = new JSONObject(Fixtures.recharge(home, "4", Fixtures.number(), "10", ""));
        TransactionReport report = (TransactionReport) Screens.open(TransactionReport.class,
                new Intent().putExtra("recharge_id", reply.getString("recharge_id")));
        // No search is run here; the recharge_id extra alone selects the rows.
        List<List<String>> rows = Fixtures.rows(report.listView);
        assertEquals(String.valueOf(rows), 2, rows.size());
        // The refund credit comes first and the original debit second, each 10.00 with opposite
        // signs, so the failed recharge nets to zero.
        assertTrue(String.valueOf(rows), rows.get(0).contains("+10.00 CR") && rows.get(0).contains("Failed"));
        assertTrue(String.valueOf(rows), rows.get(1).contains("-10.00 DR") && rows.get(1).contains("SERVICE DOWN"));
    }
}
