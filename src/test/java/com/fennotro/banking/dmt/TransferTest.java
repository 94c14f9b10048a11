/*
 * Tests sending money to the seeded beneficiary from the transfer screen. Each test grants
 * location access and signs in. openTransfer looks up the remitter and opens the transfer screen
 * for the beneficiary, with a location fix already delivered. The tests then read the charges
 * text, the figures worked out for 1000, the status for each mode, a server refusal, and the local
 * checks that run before any request is sent.
 */
package com.fennotro.banking.dmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.banking.BankingUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * E7: send money to a beneficiary from the money-transfer wallet, after the charges, the
 * confirmations and the PIN, and get the receipt; a transfer the server refuses stays on the form.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Before
    public void signIn() throws Exception {
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Screens.signIn();
    }

    private static DMT openTransfer() throws Exception {
        return Dmt.transferTo((DMTBeneficiaries) Dmt.lookUp(Dmt.REMITTER), "Anil Sharma");
    }

    @Test
    public void impsTransferShowsTheSuccessReceipt() throws Exception {
        DMT dmt = openTransfer();
        // The beneficiary's account number is already filled in when the screen opens.
        assertEquals("123456789012", dmt.accountNumberField.getText().toString());
        dmt.viewChargesButton.performClick();
        Screens.settle(1000);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("You will be charged Rs 10 (Rs 100 - 1000), 1% (Rs 1001 - 5000) for money transfer. Do you want to continue?",
                ((TextView) rate.findViewById(R.id.dialog_message)).getText().toString());
        // Accepting the charges question also shows the form, as skipToForm does by cancelling it.
        rate.findViewById(R.id.dialog_positive).performClick();
        assertEquals(View.VISIBLE, dmt.formLayout.getVisibility());

        DMTReceipt receipt = (DMTReceipt) Dmt.send(dmt, "1000", "IMPS");
        // 1000 falls in the flat 10 band, so the total is 1000 + 10 = 1010.00, and the commission
        // shown is 4.00.
        assertEquals("10.00", dmt.ccfView.getText().toString());
        assertEquals("1010.00", dmt.totalAmountView.getText().toString());
        assertEquals("4.00", dmt.commissionView.getText().toString());
        assertEquals("Success", receipt.statusText.getText().toString());
        // The receipt shows the total without decimals, unlike the form's 1010.00.
        assertEquals("1010", receipt.totalAmount.getText().toString());
        assertTrue(receipt.requestId.getText().toString().startsWith("DMT"));
        // Only the length of the bank reference is fixed, at twelve characters.
        assertEquals(12, receipt.referenceNumber.getText().length());
    }

    @Test
    public void neftTransferIsPending() throws Exception {
        DMTReceipt receipt = (DMTReceipt) Dmt.send(Dmt.skipToForm(openTransfer()), "100", "NEFT");
        // An NEFT transfer is reported as Pending rather than Success.
        assertEquals("Pending", receipt.statusText.getText().toString());
        assertEquals("NEFT", receipt.transactionMode.getText().toString());
    }

    @Test
    public void refusedTransferStaysOnTheFormWithTheMessage() throws Exception {
        // 6000 is above the 5000 limit. The server refuses, so send returns the DMT form and not a
        // receipt.
        Activity shown = Dmt.send(Dmt.skipToForm(openTransfer()), "6000", "IMPS");
        assertEquals(DMT.class, shown.getClass());
        assertEquals("The amount must be between 100 and 5000", BankingUi.toast());
    }

    @Test
    public void transferNeedsTheLocationTheModeAndAnAmount() throws Exception {
        // Opened directly, with no beneficiary and no location fix, so the transfer button first
        // reports the location error.
        DMT dmt = Dmt.skipToForm((DMT) Screens.open(DMT.class, null));
        dmt.transferButton.performClick();
        assertEquals(dmt.getString(R.string.location_error_des),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        dmt = Dmt.skipToForm(openTransfer());
        dmt.amountField.setText("0");
        // A zero amount is rejected on the field when charges are checked.
        dmt.checkChargesButton.performClick();
        assertEquals(dmt.getString(R.string.please_enter_valid_amount), dmt.amountField.getError().toString());
        dmt.amountField.setText("500");
        dmt.transferButton.performClick();
        // With a valid amount but no mode chosen, the transfer is refused with a toast.
        assertEquals(dmt.getString(R.string.please_select_transfer_mode), BankingUi.toast());
    }
}
