/*
 * Tests the gateway and UPI top-ups. The gateway screen lists its methods, turns the amount into a
 * Checkout order in paise, and credits the wallet once a payment for a known order is verified.
 * The Checkout SDK's callbacks are called directly with PaymentData built through reflection. The
 * UPI top-up pays the retailer's own UPI ID and finishes only on a SUCCESS reply. A retailer
 * without an approved KYC has no UPI ID to pay to.
 */
package com.fennotro.home.add_money.razorpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.home.add_money.AddMoneyMenu;
import com.fennotro.home.add_money.Pay;
import com.fennotro.reports.WalletSummary;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * D2: the gateway top-up (an order from the server, handed to Razorpay Checkout, whose payment is
 * then verified and credited); D3: the UPI top-up to the retailer's own UPI ID, which needs an
 * approved KYC.
 */
@RunWith(RobolectricTestRunner.class)
public class RazorpayTest {

    /**
     * Signs in as the default retailer and makes chooser intents resolve for the UPI top-up.
     */
    @Before
    public void signIn() throws Exception {
        Screens.signIn();
        Pay.installChooser();
    }

    /** Opens the menu entry at the row id and follows the app to its screen. */
    static Activity fromMenu(int row) throws Exception {
        Activity menu = Screens.open(AddMoneyMenu.class, null);
        menu.findViewById(row).performClick();
        return Screens.follow(menu, 1500);
    }

    /** The payment Checkout reports for an order, as the SDK hands it to the listener. */
    static PaymentData paid(String orderId, String paymentId, String signature) throws Exception {
        PaymentData data = new PaymentData();
        for (String[] set : new String[][]{{"setOrderId", orderId}, {"setPaymentId", paymentId}, {"setSignature", signature}}) {
            Method setter = PaymentData.class.getDeclaredMethod(set[0], String.class);
            setter.setAccessible(true);
            setter.invoke(data, set[1]);
        }
        return data;
    }

    static ShadowActivity.IntentForResult pay(AddMoneyRazorpay screen, String amount, int method) throws Exception {
        Pay.forgetStarted(screen);
        screen.etAmount.setText(amount);
        // A negative method skips choosing a method. Otherwise getView builds that row with its
        // click handler and taps it.
        if (method >= 0) screen.listView.getAdapter().getView(method, null, screen.listView).performClick();
        screen.btnPayAmount.performClick();
        Screens.settle(1500);
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void gatewayOrderGoesToCheckoutAndItsPaymentIsCredited() throws Exception {
        AddMoneyRazorpay screen = (AddMoneyRazorpay) fromMenu(R.id.menuOption4Layout);
        assertEquals("Minimum amount: ₹100", screen.tvMinLock.getText().toString());
        List<String> rows = new ArrayList<>();
        // Reads each row's title and subtitle as "title: subtitle". The expected list fixes both
        // the order and the wording.
        for (int i = 0; i < screen.listView.getAdapter().getCount(); i++) {
            View row = screen.listView.getAdapter().getView(i, null, screen.listView);
            rows.add(((TextView) row.findViewById(R.id.tvTitle)).getText() + ": " + ((TextView) row.findViewById(R.id.tvSubtitle)).getText());
        }
        assertEquals(List.of("UPI: Any UPI app", "Net banking: All major banks", "Credit card: Visa, Mastercard, RuPay",
                "Debit card: Visa, Mastercard, RuPay", "Wallet: Wallets"), rows);

        // Row 1 is net banking, which the options' method flags below must reflect.
        ShadowActivity.IntentForResult checkout = pay(screen, "1500", 1);
        assertEquals("com.razorpay.CheckoutActivity", checkout.intent.getComponent().getClassName());
        JSONObject options = new JSONObject(checkout.intent.getStringExtra("OPTIONS"));
        // Checkout's amount is in paise: 1500 rupees × 100 = 150000.
        assertEquals("150000", options.getString("amount"));
        assertTrue(options.getJSONObject("method").getBoolean("netbanking"));
        // Only the chosen method is enabled, so card is false.
        assertFalse(options.getJSONObject("method").getBoolean("card"));
        // The server creates the order, and its id is passed back on success to verify the
        // payment.
        String orderId = options.getString("order_id");
        assertTrue(orderId.startsWith("order_"));

        // Checkout's payment cannot be made here: its answer is handed to the screen as the SDK does.
        screen.onPaymentSuccess("pay_T1", paid(orderId, "pay_T1", "sig"));
        Screens.settle(1500);
        assertEquals("Money added to your wallet", Pay.toast());
        assertTrue(screen.isFinishing());
        // Drops whatever intents the screen started, so they do not affect the summary screen
        // opened next.
        Pay.forgetStarted(screen);
        Activity summary = Screens.open(WalletSummary.class, null);
        assertTrue(String.valueOf(Screens.texts(summary)), Screens.texts(summary).stream().anyMatch(t -> t.contains("1500")));
    }

    @Test
    public void payNeedsAnAmountInsideTheLimitsAndAMethod() throws Exception {
        AddMoneyRazorpay screen = (AddMoneyRazorpay) fromMenu(R.id.menuOption4Layout);
        assertNull(pay(screen, "", 0));
        assertEquals("Enter a valid amount", String.valueOf(screen.etAmount.getError()));
        assertNull(pay(screen, "99", 0));
        assertEquals("Minimum amount: ₹100", String.valueOf(screen.etAmount.getError()));
        assertNull(pay(screen, "50001", 0));
        assertEquals("Maximum amount: ₹50000", String.valueOf(screen.etAmount.getError()));
        // Row 0 was selected by the earlier calls, so a fresh screen is opened to test paying with
        // no method chosen.
        screen = (AddMoneyRazorpay) fromMenu(R.id.menuOption4Layout);
        assertNull(pay(screen, "500", -1));
        assertEquals("Select a payment method", Pay.toast());
    }

    @Test
    public void checkoutFailuresLeaveTheWalletAlone() throws Exception {
        AddMoneyRazorpay screen = (AddMoneyRazorpay) fromMenu(R.id.menuOption4Layout);
        // A cancel code from Checkout is reported by toast, and no server call is made.
        screen.onPaymentError(Checkout.PAYMENT_CANCELED, "cancelled", new PaymentData());
        assertEquals("Error: Payment cancelled", Pay.toast());
        screen.etAmount.setText("500");
        // An order id the server does not know fails verification, so nothing is credited and the
        // screen stays open.
        screen.onPaymentSuccess("pay_T2", paid("order_unknown", "pay_T2", "sig"));
        Screens.settle(1500);
        assertEquals("Payment could not be verified", Pay.toast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void upiTopUpPaysTheRetailersOwnUpiId() throws Exception {
        RazorpayAddMoneyUPI screen = (RazorpayAddMoneyUPI) fromMenu(R.id.menuOption7Layout);
        // The payee is the retailer's own UPI ID, and its name goes into the pn parameter.
        assertEquals("rt1001@standin", screen.vpaText.getText().toString());
        assertEquals("Minimum amount: ₹100", screen.minLockText.getText().toString());
        Pay.forgetStarted(screen);
        screen.amountInput.setText("400");
        screen.payButton.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        Uri upi = Pay.offered(asked.intent).getData();
        assertEquals("rt1001@standin", upi.getQueryParameter("pa"));
        assertEquals("Ravi Kumar", upi.getQueryParameter("pn"));
        // Unlike the other screens, this one sends the amount without decimals.
        assertEquals("400", upi.getQueryParameter("am"));

        // A FAILURE reply keeps the screen open, and a later SUCCESS reply finishes it.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Pay.upiReply("txnId=U1&Status=FAILURE"));
        assertFalse(screen.isFinishing());
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, Pay.upiReply("txnId=U2&Status=SUCCESS"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void upiTopUpWithoutAnApprovedKycHasNoUpiIdToPay() throws Exception {
        // RT1004 of the seed has not completed the KYC.
        Screens.signIn("9000000006", "asha@1234");
        RazorpayAddMoneyUPI screen = (RazorpayAddMoneyUPI) fromMenu(R.id.menuOption7Layout);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
        assertEquals("Complete your KYC to get a UPI ID", message.getText().toString());
        // Dismisses the KYC dialog, and the screen stays open with no UPI ID set.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Pay.forgetStarted(screen);
        screen.amountInput.setText("400");
        screen.payButton.performClick();
        // With no UPI ID, the tap shows a toast and no pay request is started.
        assertEquals("Please add your UPI ID", Pay.toast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }
}
