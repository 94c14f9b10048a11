/*
 * Robolectric tests of fund transfer, in which a distributor credits or debits a downline member.
 * openFromMore() reaches the FundTransfer list from the tab, row() and balance() read a member's
 * entry from that list's adapter, and transfer() taps the member, fills the request form and
 * submits it. Balances are taken before a transfer and compared after the list refreshes. Other
 * checks cover a missing mode, an amount over what the member holds, an amount over the available
 * balance, and a retailer who has no such entry at all.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.fennotro.R;
import com.fennotro.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import app.listeners.FundTransferItem;

/** H8: a distributor credits or debits a member of the downline from the More tab. */
@RunWith(RobolectricTestRunner.class)
public class FundTransferTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /** Signs in as the distributor and opens Fund Transfer from the More tab. */
    private static FundTransfer openFromMore() throws Exception {
        Activity home = Ui.home("9000000002", "dt@12345");
        Ui.tab(home, R.id.navigation_fund_request);
        Activity shown = Ui.tap(home, Ui.string(0x7f14003c));
        assertEquals(FundTransfer.class, shown.getClass());
        return (FundTransfer) shown;
    }

    /**
     * Searches the adapter linearly by member id. It throws AssertionError so that an unlisted
     * member fails with its id, instead of returning a -1 position.
     */
    private static int row(FundTransfer list, String memberId) {
        for (int i = 0; i < list.listView.getAdapter().getCount(); i++) {
            if (((FundTransferItem) list.listView.getAdapter().getItem(i)).id.equals(memberId)) return i;
        }
        throw new AssertionError(memberId + " is not listed");
    }

    private static BigDecimal balance(FundTransfer list, String memberId) {
        // Parses the balance as BigDecimal so sums are exact. BigDecimal.equals also compares
        // scale, so for example "250.00" plus 100 gives 350.00, and the refreshed text must also
        // carry two decimals.
        return new BigDecimal(((FundTransferItem) list.listView.getAdapter().getItem(row(list, memberId))).balance);
    }

    /** Taps the member's row, fills the request form and submits it; returns the screen shown then. */
    private static Activity transfer(FundTransfer list, String memberId, String mode, String amount) throws Exception {
        ListView view = list.listView;
        int position = row(list, memberId);
        // performItemClick needs a view, so one is built from the adapter for that position. This
        // means the row does not have to be on screen; the position also stands in as the id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        FundTransferRequest form = (FundTransferRequest) Screens.follow(list, 1500);
        // A null mode leaves the drop-down untouched, which is how the missing-mode refusal is
        // tested.
        if (mode != null) Ui.pick(form.modeInput, mode);
        form.amountInput.setText(amount);
        form.remarkInput.setText("test");
        return Ui.click(form, R.id.submitButton);
    }

    @Test
    public void creditsAMemberAndTheListShowsTheNewBalance() throws Exception {
        FundTransfer list = openFromMore();
        BigDecimal before = balance(list, "RT1001");

        Activity shown = transfer(list, "RT1001", Ui.string(0x7f14003d), "100");

        assertEquals(FundTransfer.class, shown.getClass());
        assertEquals(Ui.string(0x7f1401af), Ui.toast());
        Screens.settle(1500);
        // Waits for the list to refresh, then expects exactly the earlier balance plus 100.
        assertEquals(before.add(new BigDecimal("100")), balance(list, "RT1001"));
    }

    @Test
    public void debitsBackFromAMemberButNotMoreThanTheMemberHolds() throws Exception {
        FundTransfer list = openFromMore();
        BigDecimal before = balance(list, "RT1002");

        // Asks to debit one more than the member holds, for example 501 when 500 is held. The form
        // must stay open with a toast.
        Activity shown = transfer(list, "RT1002", Ui.string(0x7f140137), before.add(BigDecimal.ONE).toPlainString());
        assertEquals(FundTransferRequest.class, shown.getClass());
        assertEquals(Ui.string(0x7f140053), Ui.toast());

        ((FundTransferRequest) shown).amountInput.setText("50");
        shown = Ui.click(shown, R.id.submitButton);
        assertEquals(FundTransfer.class, shown.getClass());
        Screens.settle(1500);
        assertEquals(before.subtract(new BigDecimal("50")), balance(list, "RT1002"));
    }

    @Test
    public void aTransferNeedsAModeAndEnoughBalance() throws Exception {
        FundTransfer list = openFromMore();
        Activity shown = transfer(list, "RT1002", null, "10");
        assertEquals(FundTransferRequest.class, shown.getClass());
        assertEquals(Ui.string(0x7f14035e), Ui.toast());
        // Closing the form and waiting makes the list current again before the next transfer.
        shown.finish();
        Screens.follow(shown, 500);

        // An amount far larger than any expected balance returns to the list with a different
        // toast.
        shown = transfer(list, "RT1002", Ui.string(0x7f14003d), "99999999");
        assertEquals(FundTransfer.class, shown.getClass());
        assertEquals(Ui.string(0x7f140200), Ui.toast());
    }

    @Test
    public void aRetailerHasNoFundTransferInMore() throws Exception {
        Activity home = Ui.home("9000000003", "rt@12345");
        Ui.tab(home, R.id.navigation_fund_request);
        // A retailer's tab shows the commission entry but no fund-transfer label. withText
        // returning null is the check that the label is absent.
        assertTrue(Screens.texts(home).contains(Ui.string(0x7f1402b6)));
        assertNull(Ui.withText(home.getWindow().getDecorView(), Ui.string(0x7f14003c)));
    }
}
