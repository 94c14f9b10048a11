/*
 * Tests the first bank's two menu entries. Row 5 is the payment link, which opens a chooser and
 * finishes once the UPI app answers. Row 6 is the collect request, where paying is allowed only
 * after the UPI ID has been verified, and where editing the ID removes that verification. The
 * amount's minimum is checked before any screen is started. Each test signs in and installs the
 * chooser first.
 */
package com.fennotro.home.add_money.icici_bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.home.add_money.AddMoneyMenu;
import com.fennotro.home.add_money.Pay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** D4: the bank's UPI payment link opened in a UPI app; D5: a collect request sent to a verified UPI ID. */
@RunWith(RobolectricTestRunner.class)
public class IciciTest {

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
        AddMoneyICICI screen = (AddMoneyICICI) fromMenu(R.id.menuOption5Layout);
        // This screen words its minimum as "at least" and reuses the same text as the amount
        // field's error.
        assertEquals("Amount should be at least ₹100", screen.minLockText.getText().toString());
        Pay.forgetStarted(screen);
        screen.amountInput.setText("800");
        screen.payButton.performClick();
        Screens.settle(1500);
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Uri link = Pay.offered(asked.intent).getData();
        assertEquals("standin.pay@sbi", link.getQueryParameter("pa"));
        assertEquals("800.00", link.getQueryParameter("am"));

        // A SUBMITTED reply is enough for the screen to finish itself.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Pay.upiReply("txnId=I1&Status=SUBMITTED"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void collectRequestGoesToTheVerifiedUpiId() throws Exception {
        CollectPayRequest screen = (CollectPayRequest) fromMenu(R.id.menuOption6Layout);
        // The pay button stays disabled until a UPI ID has been verified.
        assertFalse(screen.payButton.isEnabled());
        screen.upiInput.setText("ravi.kumar@okaxis");
        // Tapping the hint text sends the typed UPI ID to the server to be verified.
        screen.hintText.performClick();
        Screens.settle(1500);
        assertEquals("Ravi Kumar", screen.recipientNameText.getText().toString());
        assertTrue(screen.payButton.isEnabled());
        screen.amountInput.setText("600");
        screen.payButton.performClick();
        Activity countdown = Screens.follow(screen, 1500);
        assertEquals(PaymentCountdown.class, countdown.getClass());
        List<String> texts = Screens.texts(countdown);
        assertTrue(String.valueOf(texts), texts.containsAll(List.of("₹ 600", "ravi.kumar@okaxis", "Google Pay")));
    }

    @Test
    public void onlyAVerifiedUpiIdCanBeAskedToPay() throws Exception {
        CollectPayRequest screen = (CollectPayRequest) fromMenu(R.id.menuOption6Layout);
        // With an empty UPI ID the check stops at the field error, so no wait for the server is
        // needed.
        screen.hintText.performClick();
        assertEquals("UPI ID is required", String.valueOf(screen.upiInput.getError()));

        screen.upiInput.setText("nobody@okaxis");
        screen.hintText.performClick();
        Screens.settle(1500);
        assertEquals("This UPI ID could not be verified", Pay.toast());
        assertFalse(screen.payButton.isEnabled());

        // Changing a verified UPI ID asks for a new check.
        screen.upiInput.setText("sunita@ybl");
        screen.hintText.performClick();
        Screens.settle(1500);
        assertTrue(screen.payButton.isEnabled());
        // Any edit to a verified ID clears the payee's name and disables pay until the ID is
        // checked again.
        screen.upiInput.setText("sunita@ybl2");
        assertEquals("", screen.recipientNameText.getText().toString());
        assertFalse(screen.payButton.isEnabled());

        // The button is still disabled, so its click handler is called directly to reach the
        // amount check.
        screen.upiInput.setText("sunita@ybl");
        screen.amountInput.setText("50");
        screen.onPayAmountClick(screen.payButton);
        assertEquals("Amount should be at least ₹100", String.valueOf(screen.amountInput.getError()));
        // An amount of 50 is below the minimum of 100, so no countdown screen is started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
