/*
 * Exercises the add-money menu against the test server. One test reaches the menu from the home
 * screen's card and checks that every method label the server enables is shown. The other opens
 * the menu directly and taps each of its nine rows in turn, checking which screen each row starts.
 * Each test starts a fresh server and then signs in before the menu is used.
 */
package com.fennotro.home.add_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.home.add_money.hdfc_bank.AddMoneyHDFC;
import com.fennotro.home.add_money.hdfc_bank.HDFCCollectPay;
import com.fennotro.home.add_money.icici_bank.AddMoneyICICI;
import com.fennotro.home.add_money.icici_bank.CollectPayRequest;
import com.fennotro.home.add_money.razorpay.AddMoneyRazorpay;
import com.fennotro.home.add_money.razorpay.RazorpayAddMoneyUPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** D0: the add-money menu shows the methods the server's payment form enables, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyMenuTest {

    @Before
    public void server() throws Exception {
        // Runs before every test, so each test reads the menu from a newly started server.
        Screens.startServer();
    }

    @Test
    public void homeCardOpensTheMenuWithTheServersMethods() throws Exception {
        Activity home = Screens.signIn();
        // Gives the home screen time to finish loading before its card is tapped.
        Screens.settle(1000);
        home.findViewById(R.id.moneyTransferCard).performClick();
        // Waits up to 1500 ms for the activity that the card's click started, and returns it.
        Activity menu = Screens.follow(home, 1500);
        assertEquals(AddMoneyMenu.class, menu.getClass());
        List<String> texts = Screens.texts(menu);
        // The assertion message carries every text found on the menu, so a failure shows what the
        // menu actually rendered.
        for (String label : new String[]{"Pay by UPI", "Choose a UPI app", "Card, net banking or wallet", "UPI (bank 1)",
                "UPI collect (bank 1)", "UPI ID", "UPI (bank 2)", "UPI collect (bank 2)"}) {
            assertTrue(label + " in " + texts, texts.contains(label));
        }
    }

    @Test
    public void eachMethodOpensItsScreen() throws Exception {
        Screens.signIn();
        Activity menu = Screens.open(AddMoneyMenu.class, null);
        int[] rows = {R.id.menuOption1Layout, R.id.menuOption2Layout, R.id.menuOption3Layout, R.id.menuOption4Layout,
                R.id.menuOption5Layout, R.id.menuOption6Layout, R.id.menuOption7Layout, R.id.menuOption8Layout,
                R.id.menuOption9Layout};
        Class<?>[] screens = {AddMoney.class, FundRequest.class, SelectUPIApp.class, AddMoneyRazorpay.class,
                AddMoneyICICI.class, CollectPayRequest.class, RazorpayAddMoneyUPI.class, AddMoneyHDFC.class,
                HDFCCollectPay.class};
        // rows[i] and screens[i] are paired by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < rows.length; i++) {
            menu.findViewById(rows[i]).performClick();
            // Started intents are queued in order, so each click's intent is taken off the queue
            // before the next row is tapped.
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the gateway screen receives extras from the menu: which methods are enabled and
            // the subtitles for net banking and wallets.
            if (screens[i] == AddMoneyRazorpay.class) {
                assertTrue(started.getBooleanExtra("netbanking", false) && started.getBooleanExtra("upi", false));
                assertEquals("All major banks", started.getStringExtra("nb_msg"));
                assertEquals("Wallets", started.getStringExtra("wallet_msg"));
            }
        }
        // Choosing any method also finishes the menu itself.
        assertTrue(menu.isFinishing());
    }
}
