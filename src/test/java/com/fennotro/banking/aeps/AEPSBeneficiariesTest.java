/*
 * Robolectric tests of the AEPS settlement accounts. Each test signs in, prepares the phone and
 * adds an account through AEPSBeneficiaries and AEPSAddBeneficiary. It then checks the list row,
 * removes the account, or opens AEPSSettlement for it. The add and settle helpers bundle the UI
 * steps, and every form gets a location fix before its button is pressed. Outcomes are read
 * through RdDevice's toast and whether the screen is finishing.
 */
package com.fennotro.banking.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennotro.EnterPIN;
import com.fennotro.R;
import com.fennotro.Screens;

import app.network.BankAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The AEPS settlement bank accounts: add one (F7), list and remove one (F6), and settle AEPS money
 * to one by IMPS or NEFT (F8). Each test adds its own account of the seed's bank_accounts, which
 * the server marks verified.
 */
@RunWith(RobolectricTestRunner.class)
public class AEPSBeneficiariesTest {

    @Before
    public void signIn() throws Exception {
        Screens.signIn("9000000003", "rt@12345");
        RdDevice.setUpPhone();
    }

    /** Opens the list from the hub and adds an account through its add screen; returns the list. */
    private static AEPSBeneficiaries add(String holder, String bank, String ifsc, String account) throws Exception {
        // Each call opens a fresh list. The one returned is the instance the add screen goes back
        // to.
        AEPSBeneficiaries list = (AEPSBeneficiaries) Screens.open(AEPSBeneficiaries.class, null);
        list.addButton.performClick();
        AEPSAddBeneficiary form = (AEPSAddBeneficiary) Screens.follow(list, 1500);
        RdDevice.locate(form.locationCallback);
        form.accountHolderNameInput.setText(holder);
        form.bankInput.setText(bank);
        form.ifscInput.setText(ifsc);
        form.accountNumberInput.setText(account);
        form.addButton.performClick();
        Activity shown = Screens.follow(form, 1500);
        assertEquals("Bank account added", RdDevice.toast());
        // After the add, Screens.follow must return this same list instance, not a new one.
        assertEquals(list, shown);
        Screens.settle(1000);
        return list;
    }

    @Test
    public void anAddedAccountIsListedAsVerified() throws Exception {
        // The IFSC is given in lower case here and the add still succeeds.
        AEPSBeneficiaries list = add("Priya Nair", "HDFC Bank", "hdfc0000001", "50100012345678");
        View row = RdDevice.row(list.beneficiaryList, "Priya Nair");
        assertTrue(Screens.texts(list).toString(), row != null);
        // id_00c7 is shown on a verified account's row. The IMPS test clicks the same view to open
        // settlement.
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_00c7).getVisibility());
    }

    @Test
    public void aRemovedAccountLeavesTheList() throws Exception {
        AEPSBeneficiaries list = add("Ravi Kumar", "ICICI Bank", "ICIC0000001", "000401234567");
        // id_00a8 on the row asks for confirmation, and dialog_positive confirms the removal.
        RdDevice.row(list.beneficiaryList, "Ravi Kumar").findViewById(R.id.id_00a8).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        Screens.settle(1500);
        assertEquals("Bank account removed", RdDevice.toast());
        // row returns null when no laid-out row shows the text.
        assertEquals(null, RdDevice.row(list.beneficiaryList, "Ravi Kumar"));
    }

    @Test
    public void anUnlistedBankOrShortIfscIsNotSent() throws Exception {
        AEPSBeneficiaries list = (AEPSBeneficiaries) Screens.open(AEPSBeneficiaries.class, null);
        list.addButton.performClick();
        AEPSAddBeneficiary form = (AEPSAddBeneficiary) Screens.follow(list, 1500);
        RdDevice.locate(form.locationCallback);
        form.accountHolderNameInput.setText("Priya Nair");
        // A shortened bank name fails first. The IFSC check is reached only once the bank name is
        // valid.
        form.bankInput.setText("HDFC");
        form.ifscInput.setText("HDFC0000001");
        form.accountNumberInput.setText("50100012345678");
        form.addButton.performClick();
        assertEquals(form.getString(R.string.bank_is_not_listed_msg_label), String.valueOf(form.bankInput.getError()));
        form.bankInput.setText("HDFC Bank");
        // Ten characters, one short of the eleven in the accepted code above.
        form.ifscInput.setText("HDFC000001");
        form.addButton.performClick();
        assertEquals(form.getString(R.string.invalid_ifsc_code), String.valueOf(form.ifscInput.getError()));
        // follow returning the form itself shows that neither refusal left the add screen.
        assertTrue(Screens.follow(form, 1000) == form);
    }

    /** Picks the mode, enters the amount, confirms and enters the PIN 1234. */
    private static void settle(AEPSSettlement settlement, String mode, String amount) throws Exception {
        RdDevice.locate(settlement.locationCallback);
        settlement.modeDropdown.setText(mode);
        settlement.amountField.setText(amount);
        settlement.transferButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        EnterPIN pin = (EnterPIN) Screens.follow(settlement, 1000);
        assertTrue(pin.isInstantPaySettlement);
        pin.otpView.setText("1234");
        Screens.follow(pin, 1500);
    }

    @Test
    public void settlingToAListedAccountByImpsSucceeds() throws Exception {
        AEPSBeneficiaries list = add("Anil Sharma", "STATE BANK OF INDIA", "SBIN0000001", "123456789012");
        // The row's id_00c7 opens AEPSSettlement, filled with that row's account number and
        // holder.
        RdDevice.row(list.beneficiaryList, "Anil Sharma").findViewById(R.id.id_00c7).performClick();
        AEPSSettlement settlement = (AEPSSettlement) Screens.follow(list, 1000);
        assertEquals("123456789012", settlement.accountNumberField.getText().toString());
        assertEquals("Anil Sharma", settlement.holderNameField.getText().toString());
        settle(settlement, "IMPS", "100");
        assertEquals("Settlement successful", RdDevice.toast());
        assertTrue(settlement.isFinishing());
    }

    @Test
    public void neftIsPendingAndTooMuchIsRefused() throws Exception {
        // The account is first added through the UI so the server knows it. The screen is then
        // opened directly with a BankAccount extra.
        add("Sunil Rao", "STATE BANK OF INDIA", "SBIN0000001", "111122223333");
        // as the customer banks screen opens it for an account
        BankAccount account = new BankAccount();
        account.accountHolderName = "Sunil Rao";
        account.accountNumber = "111122223333";
        account.ifsc = "SBIN0000001";
        account.bankName = "STATE BANK OF INDIA";
        AEPSSettlement settlement = (AEPSSettlement) Screens.open(AEPSSettlement.class, new Intent().putExtra("Beneficiary", account));
        // 100000 exceeds the AEPS balance, so the screen stays open and is reused for the next
        // attempt.
        settle(settlement, "IMPS", "100000");
        assertEquals("Insufficient AEPS balance", RdDevice.toast());
        assertFalse(settlement.isFinishing());
        // An accepted NEFT, though still pending, closes the screen just as a successful IMPS
        // does.
        settle(settlement, "NEFT", "50");
        assertEquals("Settlement accepted, NEFT is pending", RdDevice.toast());
        assertTrue(settlement.isFinishing());
    }
}
