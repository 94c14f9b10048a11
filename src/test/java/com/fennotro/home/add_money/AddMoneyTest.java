/*
 * Drives the UPI-app top-up screen end to end. pay types an amount and returns the chooser intent
 * the screen starts. answer feeds the UPI app's reply back and returns the message from the
 * resulting dialog. The tests cover a credited payment, pending and failed replies, amounts
 * outside the limits, and entering the screen from the UPI app list. Started intents are cleared
 * before each tap, so the intent read back always belongs to that tap.
 */
package com.fennotro.home.add_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.reports.WalletSummary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * D1: add money through a UPI app: the company's UPI account and the limits are loaded, the amount
 * is checked, the UPI app is asked to pay and its answer is reported to the server as a fund
 * request (paid: credited at once; submitted: pending; failed). D8: the UPI app list opens it for
 * one app.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyTest {

    /**
     * As the distributor DT1001: the server allows ten top-up requests a day to one customer, and
     * the retailer's are used by the other add-money tests.
     */
    @Before
    public void signIn() throws Exception {
        // The distributor account, whose daily top-up requests do not compete with the retailer's
        // in the other tests.
        Screens.signIn("9000000002", "dt@12345");
        // Without the chooser registered, the screen's pay intent would resolve to nothing.
        Pay.installChooser();
    }

    /** Types the amount, taps pay and returns the pay request the app hands to the chooser. */
    static ShadowActivity.IntentForResult pay(AddMoney screen, String amount) throws Exception {
        // Without this drain, getNextStartedActivityForResult could return an earlier intent. With
        // nothing started by the tap, it returns null, which the limit test relies on.
        Pay.forgetStarted(screen);
        screen.amountInput.setText(amount);
        screen.payButton.performClick();
        // Leaves time for the server round trip that comes before the pay request.
        Screens.settle(1500);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /**
     * Hands the reply to the screen as the UPI app's OK result, waits for the report to the
     * server, and reads the message from the newest dialog. A null reply puts a null "response"
     * extra, as a UPI app that answers nothing would.
     */
    static String answer(Activity screen, ShadowActivity.IntentForResult asked, String reply) throws Exception {
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Pay.upiReply(reply));
        Screens.settle(1500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void paidUpiTopUpIsCreditedToTheWallet() throws Exception {
        AddMoney screen = (AddMoney) Screens.open(AddMoney.class, null);
        // Both limits are loaded from the server when the screen opens.
        assertEquals("Minimum amount: ₹100", screen.minLimitText.getText().toString());
        assertEquals("Maximum amount: ₹50000", screen.maxLimitText.getText().toString());

        ShadowActivity.IntentForResult asked = pay(screen, "750");
        assertEquals(Intent.ACTION_CHOOSER, asked.intent.getAction());
        Uri upi = Pay.offered(asked.intent).getData();
        assertEquals("upi", upi.getScheme());
        assertEquals("standin.pay@sbi", upi.getQueryParameter("pa"));
        // The amount is sent with two decimals, so "750" becomes "750.00".
        assertEquals("750.00", upi.getQueryParameter("am"));
        // The transaction note starts with the customer's code and a dot.
        assertTrue(upi.getQueryParameter("tn").startsWith("DT1001."));

        // A reference from nanoTime is new on every run, so the server never sees it as a repeat.
        String ref = "R" + System.nanoTime();
        assertEquals("Your transaction was successful",
                answer(screen, asked, "txnId=T1&responseCode=00&Status=SUCCESS&txnRef=" + ref + "&ApprovalRefNo=" + ref));

        // Clears the chooser intent, so follow finds the summary screen that the card tap starts.
        Pay.forgetStarted(screen);
        screen.findViewById(R.id.paymentCard).performClick();
        Activity summary = Screens.follow(screen, 2500);
        assertEquals(WalletSummary.class, summary.getClass());
        assertTrue(String.valueOf(Screens.texts(summary)), Screens.texts(summary).stream().anyMatch(t -> t.contains("750")));
    }

    @Test
    public void theUpiAppsAnswerDecidesTheRequestsStatus() throws Exception {
        AddMoney screen = (AddMoney) Screens.open(AddMoney.class, null);
        // Each answer gets its own fresh pay request. The SUBMITTED reply carries a unique
        // approval reference.
        assertEquals("Your payment is pending. The money is added once it is confirmed.",
                answer(screen, pay(screen, "300"), "txnId=T2&Status=SUBMITTED&ApprovalRefNo=P" + System.nanoTime()));
        assertEquals("Your transaction has failed", answer(screen, pay(screen, "300"), "txnId=T3&Status=FAILURE"));
        // A back press in the UPI app answers nothing: a failed request.
        assertEquals("Your transaction has failed", answer(screen, pay(screen, "300"), null));
    }

    @Test
    public void amountOutsideTheLimitsAsksNoPayment() throws Exception {
        AddMoney screen = (AddMoney) Screens.open(AddMoney.class, null);
        // The empty amount and the values 99 and 50001 fall just outside the range of 100 to 50000
        // on both sides. Each one gets its own error and starts nothing.
        assertNull(pay(screen, ""));
        assertEquals("Invalid amount", String.valueOf(screen.amountInput.getError()));
        assertNull(pay(screen, "99"));
        assertEquals("Minimum amount: ₹100", String.valueOf(screen.amountInput.getError()));
        assertNull(pay(screen, "50001"));
        assertEquals("Maximum amount: ₹50000", String.valueOf(screen.amountInput.getError()));
    }

    @Test
    public void aUpiAppFromTheListPaysThroughThatApp() throws Exception {
        Activity list = Screens.open(SelectUPIApp.class, null);
        assertTrue(String.valueOf(Screens.texts(list)), Screens.texts(list).containsAll(java.util.List.of("Google Pay", "PhonePe")));
        android.widget.ListView rows = list.findViewById(R.id.upiAppList);
        // getView builds row 1, the second app, with its click handler, and the click opens the
        // top-up screen for that app.
        rows.getAdapter().getView(1, null, rows).performClick();
        AddMoney screen = (AddMoney) Screens.follow(list, 1500);
        assertEquals("PhonePe", screen.upiAppNameView.getText().toString());
        assertEquals("Minimum amount: ₹100", screen.minLimitText.getText().toString());
        ShadowActivity.IntentForResult asked = pay(screen, "200");
        // The chooser's offered intent is bound to the chosen app's package, while the payee stays
        // the company account.
        assertEquals("com.phonepe.app", Pay.offered(asked.intent).getPackage());
        assertEquals("standin.pay@sbi", Pay.offered(asked.intent).getData().getQueryParameter("pa"));
    }
}
