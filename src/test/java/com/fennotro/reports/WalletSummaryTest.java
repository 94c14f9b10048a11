/*
 * Checks the wallet ledger after one recharge, the details screen for its debit entry, and that a
 * date search for a day with no entries shows the empty layout.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.fennotro.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** G2: the wallet ledger, its date search and an entry's details. */
@RunWith(RobolectricTestRunner.class)
public class WalletSummaryTest {
    private Activity home;

    @Before
    public void signIn() throws Exception {
        home = Screens.signIn();
    }

    @Test
    public void aRechargeShowsAsADebitAndItsCommissionAsACredit() throws Exception {
        String number = Fixtures.number();
        Fixtures.recharge(home, "1", number, "17", "");
        WalletSummary summary = (WalletSummary) Screens.open(WalletSummary.class, null);
        List<List<String>> rows = Fixtures.rows(summary.listView);
        // Newest first: the commission (3% of 17) after the debit of 17.
        assertTrue(String.valueOf(rows), rows.get(0).contains("+ ₹ 0.51") && rows.get(0).contains("Commission"));
        assertTrue(String.valueOf(rows), rows.get(1).contains("- ₹ 17.00") && rows.get(1).contains("Recharge"));

        // Clicks position 1, the debit, through the list's item-click handling rather than a row's
        // own listener.
        shadowOf(summary.listView).performItemClick(1);
        Activity details = Screens.follow(summary, 1500);
        assertEquals(WalletSummaryDetails.class, details.getClass());
        List<String> shown = Screens.texts(details);
        // The details repeat the amount with a Dr suffix and describe the service as product type,
        // operator and number in one string.
        assertTrue(String.valueOf(shown), shown.contains("₹ 17.00 Dr") && shown.contains("Recharge") && shown.contains(number)
                && shown.contains("Mobile Prepaid Airtel " + number));
    }

    @Test
    public void aDayWithoutEntriesShowsTheEmptyList() throws Exception {
        WalletSummary summary = (WalletSummary) Screens.open(WalletSummary.class, null);
        // Tomorrow, taken as 86_400_000 ms after now in dd/MM/yyyy, is set as both ends of the
        // range, so no existing entry can fall inside it.
        String tomorrow = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() + 86_400_000L));
        summary.fromDateInput.setText(tomorrow);
        summary.toDateInput.setText(tomorrow);
        summary.searchButton.performClick();
        // The wait ends when the adapter is empty. The empty layout must then be visible too,
        // since an empty list by itself shows nothing.
        Fixtures.await(() -> summary.listView.getAdapter().getCount() == 0, 10_000);
        assertEquals(0, summary.listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, summary.emptyLayout.getVisibility());
    }
}
