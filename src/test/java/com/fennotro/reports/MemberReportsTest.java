/*
 * Tests, under Robolectric, a distributor's reports on the members below it (credit/debit, member
 * list, member recharges, profit, wallet top-ups), the member's own credit/debit report, and the
 * reports grid, which shows the member entries to distributors only. Credits are made through
 * creditRavi and recharges through Fixtures.recharge, with random amounts and remarks so rows can
 * be found by text through rowWith. The member side uses the account Screens.signIn() returns,
 * which these tests expect to be listed as Ravi Kumar (RT1001).
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.fennotro.HomeActivity;
import com.fennotro.R;
import com.fennotro.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiUrls;

/**
 * G10 to G12: a distributor's reports on the members below it (credit/debit, member list,
 * member transactions, profit and wallet top-ups), the member's own credit/debit report, and the
 * reports tab that offers them to distributors only.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberReportsTest {

    private static Activity signInAsDistributor() throws Exception {
        // The distributor's sign-in; the distributor's credits come from DT1001.
        return Screens.signIn("9000000002", "dt@12345");
    }

    /** A credit of the amount from DT1001 to RT1001, as FundTransferRequest sends it. */
    private static void creditRavi(Activity home, String amount, String remark) throws Exception {
        // status "1" and is_advance "0" are fixed; only the amount and the remark vary per call.
        Map<String, String> body = new HashMap<>();
        body.put("status", "1");
        body.put("amount", amount);
        body.put("remark", remark);
        body.put("is_advance", "0");
        body.put("downline_id", "RT1001");
        body.put("transferer_id", "DT1001");
        // The server answers "3" when it accepts the transfer.
        assertEquals("3", Fixtures.post(home, ApiUrls.transferMoneyUrl, body));
    }

    /** The row of the list that shows the text. */
    private static View rowWith(ListView list, String text) {
        // Rows are built fresh from the adapter, so this finds a row whether or not it is on
        // screen; it returns the first match, or null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Fixtures.texts(row).contains(text)) return row;
        }
        return null;
    }

    @Test
    public void aCreditToAMemberShowsInBothCreditDebitReports() throws Exception {
        // A random suffix makes the remark specific to this run.
        String remark = "Stock " + Fixtures.number();
        // nextInt(98) gives 0 to 97, so the amount is 101 to 198; the random value helps the row
        // for this credit stand apart from earlier ones.
        String amount = String.valueOf(101 + java.util.concurrent.ThreadLocalRandom.current().nextInt(98));
        creditRavi(signInAsDistributor(), amount, remark);
        MemberCreditDebit report = (MemberCreditDebit) Screens.open(MemberCreditDebit.class, null);
        // Rows load asynchronously; this waits for the one with this amount before it is read.
        Fixtures.await(() -> rowWith(report.reportList, "Rs. " + amount) != null, 10_000);
        View row = rowWith(report.reportList, "Rs. " + amount);
        assertTrue(String.valueOf(Fixtures.texts(row)), Fixtures.texts(row).contains("Ravi Kumar") && Fixtures.texts(row).contains("Credit"));
        row.performClick();
        Activity details = Screens.follow(report, 1500);
        assertEquals(MemberCreditDebitDetails.class, details.getClass());
        List<String> shown = Screens.texts(details);
        assertTrue(String.valueOf(shown), shown.contains("₹ " + amount) && shown.contains("Success") && shown.contains("RT1001")
                && shown.contains(remark));

        // The member sees it in the self report (the tenth entry of the reports tab), from the
        // distributor, as a row that opens nothing.
        HomeActivity member = (HomeActivity) Screens.signIn();
        // Position 9 is passed as both the position and the id, with no view.
        reportsGrid(member).performItemClick(null, 9, 9);
        MemberCreditDebit self = (MemberCreditDebit) Screens.follow(member, 1500);
        // The same MemberCreditDebit class serves the self report; its title is what tells the two
        // apart.
        assertEquals("Self Credit/Debit", self.getSupportActionBar().getTitle().toString());
        Fixtures.await(() -> rowWith(self.reportList, "Rs. " + amount) != null, 10_000);
        View received = rowWith(self.reportList, "Rs. " + amount);
        assertTrue(String.valueOf(Fixtures.texts(received)), Fixtures.texts(received).contains("Dinesh Tiwari"));
        // The member's row has no click listener, so it opens no details.
        assertFalse(received.hasOnClickListeners());
    }

    @Test
    public void theMemberListShowsBalancesAndFiltersAsTheUserTypes() throws Exception {
        // Only the sign-in is needed here; its Activity is not used.
        signInAsDistributor();
        MemberReport report = (MemberReport) Screens.open(MemberReport.class, null);
        View sunita = rowWith(report.reportList, "Sunita Patil");
        assertNotNull(sunita);
        List<String> shown = Fixtures.texts(sunita);
        assertTrue(String.valueOf(shown), shown.contains("9000000004") && shown.contains("Patil General Store")
                && shown.stream().anyMatch(t -> t.matches("₹ \\d+\\.\\d\\d")));
        assertNotNull(rowWith(report.reportList, "Ravi Mobile Shop"));

        // The query is typed but not submitted; the list must filter on the text alone.
        report.searchView.setQuery("general", false);
        Fixtures.await(() -> rowWith(report.reportList, "Ravi Mobile Shop") == null, 10_000);
        assertNull(rowWith(report.reportList, "Ravi Mobile Shop"));
        assertNotNull(rowWith(report.reportList, "Sunita Patil"));
    }

    @Test
    public void aMembersRechargesAndProfitOpenFromTheMemberPicker() throws Exception {
        String number = Fixtures.number();
        // The recharge of 60 is made as the member before the distributor signs in, so it is
        // already in the member's history.
        Fixtures.recharge(Screens.signIn(), "1", number, "60", "");
        signInAsDistributor();

        MemberTransactionHistory picker = (MemberTransactionHistory) Screens.open(MemberTransactionHistory.class, null);
        rowWith(picker.reportList, "Ravi Kumar").performClick();
        MemberTransactionHistoryDetails history = (MemberTransactionHistoryDetails) Screens.follow(picker, 1500);
        assertEquals("Ravi Kumar (RT1001)", history.getSupportActionBar().getSubtitle().toString());
        // The member's history must list the recharge made for this number.
        assertNotNull("no recharge of " + number, rowWith(history.listView, number));

        // The same pick from the profit report opens the member's commission on that recharge.
        MemberTransactionHistory profitPicker = (MemberTransactionHistory) Screens.open(MemberTransactionHistory.class,
                new Intent().putExtra("isProfitReport", true));
        rowWith(profitPicker.reportList, "Ravi Kumar").performClick();
        MemberProfitReport profit = (MemberProfitReport) Screens.follow(profitPicker, 1500);
        View row = rowWith(profit.reportList, number);
        assertNotNull("no profit row of " + number, row);
        // 1.80 is 3% of 60, the same rate as the earnings report.
        assertTrue(String.valueOf(Fixtures.texts(row)), Fixtures.texts(row).stream().anyMatch(t -> t.contains("1.80")));
    }

    @Test
    public void aMembersWalletTopupsOpenFromTheMemberPicker() throws Exception {
        Activity home = signInAsDistributor();
        // A credit of 77 so the member's top-up list has an entry to show.
        creditRavi(home, "77", "Top-up " + Fixtures.number());
        MemberTransactionHistory picker = (MemberTransactionHistory) Screens.open(MemberTransactionHistory.class,
                new Intent().putExtra("isWalletTopupReport", true));
        rowWith(picker.reportList, "Ravi Kumar").performClick();
        WalletTopup topups = (WalletTopup) Screens.follow(picker, 1500);
        assertEquals(WalletTopup.class, topups.getClass());
        // The adapter can still be null before the list loads, so both the adapter and the count
        // are checked.
        Fixtures.await(() -> topups.transaction_list.getAdapter() != null && topups.transaction_list.getAdapter().getCount() > 0, 10_000);
        List<String> first = Fixtures.rows(topups.transaction_list).get(0);
        // Only the first row is checked, and it must mention 77.
        assertTrue(String.valueOf(first), first.stream().anyMatch(t -> t.contains("77")));
    }

    @Test
    public void theReportsTabOffersTheMemberReportsToDistributorsOnly() throws Exception {
        HomeActivity retailer = (HomeActivity) Screens.signIn();
        // A retailer's grid has 10 entries and a distributor's has 15; the extra five are the
        // member reports.
        assertEquals(10, reportsGrid(retailer).getAdapter().getCount());

        HomeActivity distributor = (HomeActivity) signInAsDistributor();
        GridView grid = reportsGrid(distributor);
        assertEquals(15, grid.getAdapter().getCount());
        // Index 13 is Member Profit; index 14, the last, opens the wallet top-ups.
        assertEquals("Member Profit", grid.getAdapter().getItem(13));
        // The last entry: the members' wallet top-ups.
        grid.performItemClick(null, 14, 14);
        Activity shown = Screens.follow(distributor, 1500);
        assertEquals(MemberTransactionHistory.class, shown.getClass());
        // The grid entry must set the same wallet top-up flag that the isWalletTopupReport extra
        // sets in the other test.
        assertTrue(((MemberTransactionHistory) shown).isWalletTopupReport);
    }

    private static GridView reportsGrid(HomeActivity home) throws Exception {
        // Selecting navigation_more and then settling 500 ms lets the tab's views appear before
        // reportsGrid is looked up.
        home.bottomNav.setSelectedItemId(R.id.navigation_more);
        Screens.settle(500);
        return home.findViewById(R.id.reportsGrid);
    }
}
