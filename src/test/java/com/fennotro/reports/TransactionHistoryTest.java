/*
 * Covers the recharge history: finding a recharge by searching its number, opening its details and
 * receipt, the empty state for a number with no recharges, and a failed recharge's support call
 * and share text. Each test starts signed in with a new number from Fixtures.number, so a search
 * by that number sees only what the test itself created.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.home.RechargeReceipt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** G1: the recharge history, its search by number and a transaction's details. */
@RunWith(RobolectricTestRunner.class)
public class TransactionHistoryTest {
    private Activity home;
    /**
     * A fresh number per test, which is what lets the empty-list test expect no rows for it.
     */
    private String number;

    @Before
    public void signIn() throws Exception {
        home = Screens.signIn();
        number = Fixtures.number();
    }

    /**
     * Opens the history unfiltered, types the text into the search box and submits, then settles
     * for a fixed 1500 so the results are in before the caller reads the list.
     */
    private TransactionHistory searched(String text) throws Exception {
        TransactionHistory history = (TransactionHistory) Screens.open(TransactionHistory.class, null);
        history.searchInput.setText(text);
        history.searchButton.performClick();
        Screens.settle(1500);
        return history;
    }

    @Test
    public void aRechargeIsFoundByItsNumberAndOpensItsDetailsAndReceipt() throws Exception {
        Fixtures.recharge(home, "1", number, "10", "");
        TransactionHistory history = searched(number);
        List<List<String>> rows = Fixtures.rows(history.historyList);
        assertEquals(String.valueOf(rows), 1, rows.size());
        assertTrue(String.valueOf(rows), rows.get(0).contains(number) && rows.get(0).contains("Success"));
        // The status pill is built with getView for row 0, and its background must be a
        // GradientDrawable. Its text colour must differ from the background colour, or the status
        // would be unreadable.
        TextView pill = history.historyList.getAdapter().getView(0, null, history.historyList).findViewById(R.id.id_04dc);
        assertNotEquals(pill.getCurrentTextColor(), ((GradientDrawable) pill.getBackground()).getColor().getDefaultColor());

        // A second, fresh row view is built for the click, which goes through the row's own
        // listener.
        history.historyList.getAdapter().getView(0, null, history.historyList).performClick();
        Activity details = Screens.follow(history, 1500);
        assertEquals(TransactionHistoryDetails.class, details.getClass());
        List<String> shown = Screens.texts(details);
        assertTrue(String.valueOf(shown), shown.contains(number) && shown.contains("10") && shown.contains("Success"));
        assertTrue(String.valueOf(shown), shown.stream().anyMatch(t -> t.startsWith("Tx. ID RC")));
        assertEquals(View.VISIBLE, details.findViewById(R.id.disputeLayout).getVisibility());

        details.findViewById(R.id.receiptLayout).performClick();
        Activity receipt = Screens.follow(details, 1500);
        assertEquals(RechargeReceipt.class, receipt.getClass());
        assertTrue(String.valueOf(Screens.texts(receipt)), Screens.texts(receipt).contains(number));
    }

    @Test
    public void aNumberWithoutRechargesShowsTheEmptyList() throws Exception {
        TransactionHistory history = searched(number);
        // An empty adapter isn't enough on its own; the separate empty view must also be shown.
        assertEquals(0, history.historyList.getAdapter().getCount());
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
    }

    @Test
    public void aFailedRechargeShowsFailedAndSupportCallsTheFirstNumber() throws Exception {
        // BSNL is down on the stand-in: the recharge fails and is refunded.
        Fixtures.recharge(home, "4", number, "10", "");
        TransactionHistory history = searched(number);
        history.historyList.getAdapter().getView(0, null, history.historyList).performClick();
        TransactionHistoryDetails details = (TransactionHistoryDetails) Screens.follow(history, 1500);
        assertEquals("Failed", details.statusView.getText().toString());

        // CALL_PHONE is granted before the click, so the app can start ACTION_CALL directly.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.supportCallButton.performClick();
        Screens.settle(1500);
        // getNextStartedActivity hands out started intents in order: this one reads the call, and
        // the one below reads the share chooser.
        Intent call = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+911800000000", call.getDataString());

        details.findViewById(R.id.serviceView).performClick();
        Intent chooser = shadowOf(Screens.app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text runs line by line: number, operator, status, then the amount with a Rs.
        // prefix, then the transaction id. Only the part up to RC is fixed, because the id's
        // digits vary.
        assertTrue(text, text.startsWith("Number: " + number + "\nBSNL\nStatus: Failed\nAmount: Rs. 10\nTx. ID.: RC"));
    }
}
