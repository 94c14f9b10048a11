/*
 * Robolectric tests that sign in, tap a home tile to open MoneyTransferDashboard, and check which
 * tiles it shows and where they lead. Each test starts the server first. It drives the UI through
 * BankingUi.tap and takes the next screen from Screens.follow. Which tiles appear depends on the
 * account signed in and on the home tile used to open the hub.
 */
package com.fennotro.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.banking.aeps.AEPSLogin;
import com.fennotro.banking.dmt.DMTCharges;
import com.fennotro.banking.dmt.DMTMobileVerification;
import com.fennotro.settings.FundTransfer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * E1: an active banking service's home tile opens its hub, whose tiles lead to the remitter
 * lookup, the DMT wallet transfer (distributors) and the AEPS login; E8: its menu shows the
 * money transfer charges.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferDashboardTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /**
     * Casts whatever Screens.follow returns after the tap. A tap that opens any other screen
     * therefore fails with ClassCastException rather than an assertion message.
     */
    private static MoneyTransferDashboard openHub(Activity home, String tile) throws Exception {
        BankingUi.tap(home, tile);
        return (MoneyTransferDashboard) Screens.follow(home, 1500);
    }

    @Test
    public void retailerHubOpensTheRemitterLookup() throws Exception {
        MoneyTransferDashboard hub = openHub(Screens.signIn(), "Money Transfer");
        List<String> texts = Screens.texts(hub);
        // Passing the whole text list as the message shows every visible text when the check
        // fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("Remitter", "Transaction History", "Wallet Summary",
                "Dispute Summary", "Add Money Request")));
        // A hub opened by the default account must show neither the distributor transfer tile nor
        // the AEPS tile.
        assertFalse(texts.toString(), texts.contains("Funds Transfer") || texts.contains("AEPS"));
        BankingUi.tap(hub, "Remitter");
        assertEquals(DMTMobileVerification.class, Screens.follow(hub, 1000).getClass());
    }

    @Test
    public void distributorHubTransfersFromTheDmtWallet() throws Exception {
        // Signs in with the second account rather than signIn's default. Only this account gets
        // the Funds Transfer tile checked here.
        MoneyTransferDashboard hub = openHub(Screens.signIn("9000000001", "md@12345"), "Money Transfer");
        BankingUi.tap(hub, "Funds Transfer");
        Activity shown = Screens.follow(hub, 1000);
        assertEquals(FundTransfer.class, shown.getClass());
        Intent intent = shown.getIntent();
        // Both extras must be true. getBooleanExtra falls back to false, so a missing extra also
        // fails.
        assertTrue(intent.getBooleanExtra("is_dmt_wallet", false) && intent.getBooleanExtra("is_credit", false));
    }

    @Test
    public void aepsHubOpensTheDailyLoginFirst() throws Exception {
        MoneyTransferDashboard hub = openHub(Screens.signIn("9000000001", "md@12345"), "AePS");
        List<String> texts = Screens.texts(hub);
        // The group's history tiles open the AEPS history and ledger: their names say no DMT.
        assertTrue(texts.toString(), texts.containsAll(List.of("AEPS", "Settlement", "Transaction History", "Wallet Summary")));
        assertFalse(texts.toString(), texts.contains("Remitter"));
        BankingUi.tap(hub, "Settlement");
        // The Settlement tile is checked through the dialog it raises, which must offer the
        // transfer to the main wallet.
        assertTrue(com.fennotro.settings.Ui.dialog().toString(), com.fennotro.settings.Ui.dialog().contains("Transfer to Main Wallet"));
        BankingUi.tap(hub, "AEPS");
        assertEquals(AEPSLogin.class, Screens.follow(hub, 1000).getClass());
    }

    @Test
    public void menuShowsTheChargeSlabs() throws Exception {
        MoneyTransferDashboard hub = openHub(Screens.signIn(), "Money Transfer");
        // Clicks the options-menu item directly through the shadow, without opening the menu
        // first.
        shadowOf(hub).clickMenuItem(R.id.menuDmtCharges);
        DMTCharges charges = (DMTCharges) Screens.follow(hub, 1500);
        List<String> texts = Screens.texts(charges);
        assertTrue(texts.toString(), texts.containsAll(List.of("Rs 100 - 1000", "Rs. 10", "Rs 1001 - 5000", "1 %", "Active")));
    }
}
