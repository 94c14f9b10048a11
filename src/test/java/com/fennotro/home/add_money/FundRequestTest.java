/*
 * Tests the offline fund request form. addOwnBank and open make sure the signed-in retailer has an
 * own account to pay from. pick and pickDate fill the drop-downs and the date the way taps would.
 * One test submits a full request and finds it in the request list. The other checks that each
 * field is asked for in a fixed order, that the server refuses a reused reference, and that cash
 * fills in its own reference.
 */
package com.fennotro.home.add_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.settings.AddBank;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * D8: the offline fund request: the retailer reports a deposit from an own account into a company
 * account with its reference, amount and date, and it waits in the fund request list.
 */
@RunWith(RobolectricTestRunner.class)
public class FundRequestTest {

    @Before
    public void signIn() throws Exception {
        // Signs in as the default retailer, whose accounts and limits the form loads.
        Screens.signIn();
    }

    /** Adds an own bank account through the accounts screen's form, so the request has one to pay from. */
    static void addOwnBank() throws Exception {
        AddBank form = (AddBank) Screens.open(AddBank.class, null);
        ((TextView) form.findViewById(R.id.txtBankId)).setText("1");
        ((TextView) form.findViewById(R.id.bankName)).setText("STATE BANK OF INDIA");
        ((TextView) form.findViewById(R.id.account_holder_name)).setText("Ravi Kumar");
        ((TextView) form.findViewById(R.id.account_number)).setText(String.format("%012d", System.nanoTime() % 1_000_000_000_000L));
        ((TextView) form.findViewById(R.id.AccountType)).setText("Savings");
        ((TextView) form.findViewById(R.id.ifsc_code)).setText("SBIN0000001");
        ((TextView) form.findViewById(R.id.branch_name)).setText("Pune Main");
        ((TextView) form.findViewById(R.id.MobileNumber)).setText("9000000003");
        // Saving finishes the form, which the assertion below checks after waiting for the server.
        form.findViewById(R.id.add).performClick();
        Screens.follow(form, 1500);
        assertTrue("the account was not saved", form.isFinishing());
    }

    /**
     * Opens the fund request; a customer without an own account adds one from the form's link, and
     * the form lists it once the accounts screen is left.
     */
    static FundRequest open() throws Exception {
        FundRequest screen = (FundRequest) Screens.open(FundRequest.class, null);
        // If the retailer already has an own account, the form is used as it is.
        if (screen.bankSelector.getAdapter().getCount() > 0) return screen;
        // Taps the form's add-bank link and returns the accounts screen that it started.
        Activity banks = com.fennotro.settings.Ui.click(screen, R.id.addBankText);
        addOwnBank();
        // Leaving the accounts screen brings the form back, and the form lists the new account.
        banks.onBackPressed();
        Screens.follow(banks, 1500);
        assertEquals(1, screen.bankSelector.getAdapter().getCount());
        return screen;
    }

    /** Picks the row at position of a picker's drop-down, as a tap on it does. */
    static void pick(AutoCompleteTextView picker, int position) {
        // Calls the drop-down's listener directly, with no parent or view and the position reused
        // as the id. The form's handler must therefore work from the position alone.
        picker.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    static void pickDate(FundRequest screen) {
        screen.dateInput.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month index 4 appears as 05 in the date field.
        dialog.updateDate(2024, 4, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog's button posted, so the field is filled before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void depositProofIsSentAndWaitsForApproval() throws Exception {
        FundRequest screen = open();
        // The company account is listed as the bank name, a dash and the account number.
        assertEquals("STATE BANK OF INDIA - 30001234567", screen.toBankSelector.getAdapter().getItem(0).toString());
        pick(screen.bankSelector, 0);
        pick(screen.toBankSelector, 0);
        pick(screen.paymentModeSelector, 2);
        // The field holds the chosen mode's code, here "3" for the third row.
        assertEquals("3", screen.paymentModeView.getText().toString());
        String utr = "N" + System.nanoTime();
        screen.utrInput.setText(utr);
        screen.amountInput.setText("2500");
        pickDate(screen);
        assertEquals("03/05/2024", screen.dateInput.getText().toString());
        screen.remarkInput.setText("Deposit at the branch");
        screen.findViewById(R.id.submitButton).performClick();
        Screens.settle(1500);
        // The status toast is read through Pay.toast, which returns its custom message view's
        // text.
        assertEquals("Fund request sent. The money is added once it is approved.", Pay.toast());
        assertTrue(screen.isFinishing());

        Activity list = Screens.open(FundRequestSummary.class, null);
        // The list shows the request by its reference, prefixed with "Tx. No.".
        assertTrue(String.valueOf(Screens.texts(list)), Screens.texts(list).contains("Tx. No. " + utr));
    }

    @Test
    public void eachDetailIsAskedForInTurnAndAReferenceOnlyOnce() throws Exception {
        FundRequest screen = open();
        TextView submit = screen.findViewById(R.id.submitButton);
        submit.performClick();
        assertEquals("Select the bank account you paid from", Pay.toast());
        pick(screen.bankSelector, 0);
        submit.performClick();
        assertEquals("Select the bank account you paid into", Pay.toast());
        pick(screen.toBankSelector, 0);
        submit.performClick();
        assertEquals("Select the payment mode", Pay.toast());
        pick(screen.paymentModeSelector, 3);
        submit.performClick();
        assertEquals("Enter the reference number", String.valueOf(screen.utrInput.getError()));
        String utr = "R" + System.nanoTime();
        screen.utrInput.setText(utr);
        submit.performClick();
        assertEquals("Enter a valid amount", String.valueOf(screen.amountInput.getError()));
        screen.amountInput.setText("1000");
        submit.performClick();
        assertEquals("Select the payment date", Pay.toast());
        pickDate(screen);
        submit.performClick();
        Screens.settle(1500);
        assertTrue(screen.isFinishing());

        // The same reference again is refused by the server and the form stays.
        FundRequest again = (FundRequest) Screens.open(FundRequest.class, null);
        pick(again.bankSelector, 0);
        pick(again.toBankSelector, 0);
        pick(again.paymentModeSelector, 3);
        again.utrInput.setText(utr);
        again.amountInput.setText("1000");
        pickDate(again);
        again.findViewById(R.id.submitButton).performClick();
        Screens.settle(1500);
        assertEquals("The fund request was not accepted. Check the amount and the reference number.", Pay.toast());
        // A refused request keeps the form open so it can be corrected.
        assertFalse(again.isFinishing());

        // Cash needs no reference from the user: one is made and locked.
        pick(again.paymentModeSelector, 0);
        assertTrue(again.utrInput.getText().toString().startsWith("CASH"));
        assertFalse(again.utrInput.isEnabled());
    }
}
