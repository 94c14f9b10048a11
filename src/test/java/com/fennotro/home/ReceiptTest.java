/*
 * Robolectric tests for what follows a prepaid recharge: the list of recent recharges on the
 * prepaid screen, the transaction details and receipt reached from it, the print path to a
 * Bluetooth printer, and a refund when the operator fails the recharge. Setup turns the PIN off,
 * so confirm leads straight back to the prepaid screen. The recharge helper then reopens that
 * screen so that its list and balance are read fresh.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.reports.TransactionHistoryDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.List;

/**
 * The result of a recharge (C14): the recent recharges of the prepaid screen give its status
 * and receipt, which goes to a Bluetooth printer; a recharge the operator fails is refunded.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

    @Before
    public void signInWithoutPin() throws Exception {
        // Sign-in runs first and the PIN flag is written after it. commit writes synchronously, so
        // the flag is stored before any screen of the test reads it.
        Screens.signIn();
        // The PIN step turned off in the app settings
        Screens.app().getSharedPreferences("pin_pref", 0).edit().putBoolean("validate_pin", false).commit();
    }

    /** Recharges a number from the prepaid screen; no PIN is asked. Returns the screen opened afresh. */
    static MobilePrepaid recharge(String number, String amount) throws Exception {
        // The pause after typing the number lets the lookup of operator and circle finish. Without
        // it, proceed would stop on a missing operator.
        MobilePrepaid prepaid = RechargeTest.openPrepaid();
        prepaid.mobileNumberInput.setText(number);
        Screens.settle(1500);
        prepaid.amountInput.setText(amount);
        prepaid.proceedButton.performClick();
        Activity confirm = Screens.follow(prepaid, 1500);
        confirm.findViewById(R.id.confirmButton).performClick();
        // With no PIN step, confirm goes straight back to the same prepaid instance.
        assertEquals(prepaid, Screens.follow(confirm, 2500));
        Screens.settle(1000);
        // A new prepaid screen is opened so that the recent list and the balance reflect the
        // recharge.
        return RechargeTest.openPrepaid();
    }

    @Test
    public void recentRechargeOpensItsReceiptForTheBluetoothPrinter() throws Exception {
        MobilePrepaid prepaid = recharge("9822123456", "299");
        // Row 0 of resultsList is the newest recharge, the one just made.
        prepaid.resultsList.getChildAt(0).performClick();
        Activity details = Screens.follow(prepaid, 2000);
        assertEquals(TransactionHistoryDetails.class, details.getClass());
        assertTrue(Screens.texts(details).containsAll(List.of("9822123456", "Vi", "Success")));
        details.findViewById(R.id.receiptLayout).performClick();
        RechargeReceipt receipt = (RechargeReceipt) Screens.follow(details, 1500);
        // On this receipt numberText holds the operator name and transactionIdText the mobile
        // number.
        assertEquals("Vi", receipt.numberText.getText().toString());
        assertEquals("9822123456", receipt.transactionIdText.getText().toString());
        assertEquals("Success", receipt.statusText.getText().toString());
        assertTrue(Screens.texts(receipt).containsAll(List.of("Service", "Transaction ID", "Operator Ref.", "Message")));

        // The print item opens a dialog, and its PDF button leads to a second dialog where the
        // printer is chosen.
        shadowOf(receipt).clickMenuItem(R.id.menu_print);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnGeneratePdf).performClick();
        Dialog printers = ShadowDialog.getLatestDialog();
        // Choosing the Bluetooth printer first raises a permission request, which the shadow
        // records; the test checks that request and ends.
        printers.findViewById(R.id.tvBluePrinter).performClick();
        // The printer is a device: the app asks for Bluetooth first.
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(receipt).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void rechargeTheOperatorFailsIsRefundedAndShownFailed() throws Exception {
        BigDecimal before = RechargeTest.balance(RechargeTest.openPrepaid());
        MobilePrepaid prepaid = recharge("9422123456", "187");
        TextView status = prepaid.resultsList.getChildAt(0).findViewById(R.id.rechargeStatusText);
        assertEquals("Failed", status.getText().toString());
        assertEquals(before, RechargeTest.balance(prepaid));
    }
}
