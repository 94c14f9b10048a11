/*
 * Tests the second bank's two menu entries. The payment link at row 8 should open a chooser with
 * the company's UPI ID and the amount. The collect request at row 9 verifies the payer's UPI ID,
 * then moves to the countdown screen, whose button sends the user to the store page of the payer's
 * UPI app. Each test signs in and installs the chooser first, then reaches its screen through the
 * menu.
 */
package com.fennotro.home.add_money.hdfc_bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.home.add_money.AddMoneyMenu;
import com.fennotro.home.add_money.Pay;
import com.fennotro.home.add_money.icici_bank.PaymentCountdown;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** D6: the second bank's UPI payment link; D7: its collect request, whose countdown offers the payer's UPI app. */
@RunWith(RobolectricTestRunner.class)
public class HdfcTest {

    @Before
    public void signIn() throws Exception {
        Screens.signIn();
        Pay.installChooser();
    }

    /**
     * Opens the menu, taps the row with the given id, and returns the screen that the tap started.
     */
    static Activity fromMenu(int row) throws Exception {
        Activity menu = Screens.open(AddMoneyMenu.class, null);
        menu.findViewById(row).performClick();
        return Screens.follow(menu, 1500);
    }

    @Test
    public void paymentLinkOpensInAUpiApp() throws Exception {
        // Row 8 of the menu is the second bank's payment link.
        AddMoneyHDFC screen = (AddMoneyHDFC) fromMenu(R.id.menuOption8Layout);
        assertEquals("Minimum amount: ₹100", screen.minAmountText.getText().toString());
        // Clears the menu's intents, so the next intent read is the pay request.
        Pay.forgetStarted(screen);
        screen.amountInput.setText("900");
        screen.payButton.performClick();
        Screens.settle(1500);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
        Uri link = Pay.offered(asked.intent).getData();
        assertEquals("standin.pay@sbi", link.getQueryParameter("pa"));
        // The amount is sent with two decimals: "900" becomes "900.00".
        assertEquals("900.00", link.getQueryParameter("am"));
    }

    @Test
    public void collectRequestOffersThePayersUpiApp() throws Exception {
        HDFCCollectPay screen = (HDFCCollectPay) fromMenu(R.id.menuOption9Layout);
        screen.upiInput.setText("sunita@ybl");
        // Tapping the status text verifies the typed UPI ID with the server and fills in the
        // payee's name.
        screen.vpaStatusText.performClick();
        Screens.settle(1500);
        assertEquals("Sunita Patil", screen.payeeNameText.getText().toString());
        screen.amountInput.setText("700");
        screen.payButton.performClick();
        Activity countdown = Screens.follow(screen, 1500);
        assertEquals(PaymentCountdown.class, countdown.getClass());
        List<String> texts = Screens.texts(countdown);
        // The countdown shows the amount, the payer's UPI ID and the name of the payer's UPI app.
        assertTrue(String.valueOf(texts), texts.containsAll(List.of("₹ 700", "sunita@ybl", "PhonePe")));

        Button open = countdown.findViewById(R.id.openAppButton);
        assertEquals(View.VISIBLE, open.getVisibility());
        assertEquals("Open PhonePe to pay", open.getText().toString());
        open.performClick();
        Intent store = shadowOf(countdown).getNextStartedActivity();
        // With the payer's app not installed, the button opens the app's store page through a
        // market link.
        assertEquals("market://details?id=com.phonepe.app", store.getDataString());
    }
}
