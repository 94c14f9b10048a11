/*
 * Tests adding a beneficiary to the seeded remitter and deleting it, with each change confirmed by
 * OTP. BankingUi.listen runs before sign-in so that BankingUi.lastOtp can later return the OTP
 * sent for each confirmation. openAdd opens the add form from the list. pickBank chooses a bank
 * through the autocomplete dropdown, which also fills the IFSC. confirm enters the OTP and returns
 * the screen after verification, which is the refreshed beneficiary list. Other tests check that a
 * typed bank must be picked from the dropdown, that the IFSC must be complete, and what name is
 * stored when the bank field is overwritten.
 */
package com.fennotro.banking.dmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.banking.BankingUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** E5, E6: add a beneficiary (confirmed by OTP) to a remitter, delete it again (confirmed by OTP). */
@RunWith(RobolectricTestRunner.class)
public class BeneficiaryTest {

    @Before
    public void signIn() throws Exception {
        BankingUi.listen();
        Screens.signIn();
    }

    /** Enters the OTP the stand-in sent on the code screen in front and returns the screen after it. */
    private static Activity confirm(Activity before) throws Exception {
        DMTVerificationCode code = (DMTVerificationCode) Screens.follow(before, 1000);
        // Uses the most recent OTP, so each call must directly follow the action that requested
        // it.
        code.otpView.setText(BankingUi.lastOtp());
        code.verifyButton.performClick();
        return Screens.follow(code, 1500);
    }

    private static DMTAddBeneficiary openAdd(DMTBeneficiaries list) throws Exception {
        list.addButton.performClick();
        return (DMTAddBeneficiary) Screens.follow(list, 1500);
    }

    /** Types the first letters of the bank and taps the first suggestion. */
    private static void pickBank(DMTAddBeneficiary add, String typed) throws Exception {
        add.bankField.setText(typed);
        // Lets the autocomplete filter the typed text before the dropdown is shown.
        Screens.settle(300);
        add.bankField.showDropDown();
        // The latest list popup is the bank field's dropdown, just opened by showDropDown.
        ListPopupWindow suggestions = shadowOf(Screens.app()).getLatestListPopupWindow();
        shadowOf(suggestions.getListView()).populateItems();
        // Taps the first suggestion. Selecting it is what fills the IFSC field, as the next test
        // line checks.
        suggestions.performItemClick(0);
    }

    @Test
    public void addedBeneficiaryIsListedAndCanBeDeleted() throws Exception {
        DMTBeneficiaries list = (DMTBeneficiaries) Dmt.lookUp(Dmt.REMITTER);
        DMTAddBeneficiary add = openAdd(list);
        add.firstNameField.setText("Priya");
        add.lastNameField.setText("Nair");
        pickBank(add, "HDFC");
        // The IFSC was filled from the picked bank, not typed.
        assertEquals("HDFC0000001", add.ifscField.getText().toString());
        add.accountNumberField.setText("50100012345678");
        add.addButton.performClick();

        list = (DMTBeneficiaries) confirm(add);
        assertNotNull(Dmt.row(list, "Priya Nair"));

        // This row button starts the deletion. The dialog accepted next leads to a second OTP
        // screen.
        Dmt.row(list, "Priya Nair").findViewById(R.id.id_00a8).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        list = (DMTBeneficiaries) confirm(list);
        assertNull(Dmt.row(list, "Priya Nair"));
        // The seeded beneficiary is still listed, so only the new row was removed.
        assertNotNull(Dmt.row(list, "Anil Sharma"));
    }

    @Test
    public void bankMustComeFromTheListAndIfscBeComplete() throws Exception {
        DMTAddBeneficiary add = openAdd((DMTBeneficiaries) Dmt.lookUp(Dmt.REMITTER));
        add.firstNameField.setText("Ravi");
        add.lastNameField.setText("Kumar");
        add.bankField.setText("ICICI");
        add.accountNumberField.setText("000401234567");
        add.addButton.performClick();
        // Text typed into the bank field is refused unless a dropdown item was picked, even when
        // it names a real bank.
        assertEquals(add.getString(R.string.please_select_bank_from_dropdown), add.bankField.getError().toString());

        pickBank(add, "ICIC");
        // Seven characters; the complete IFSC checked earlier has eleven, so this one is rejected.
        add.ifscField.setText("ICIC000");
        add.addButton.performClick();
        assertEquals(add.getString(R.string.please_enter_valid_ifsc_code), add.ifscField.getError().toString());
        // No new screen was started, so the form is still shown.
        assertEquals(DMTAddBeneficiary.class, Screens.follow(add, 1000).getClass());
    }

    @Test
    public void aBankNameTypedInFullIsSentAsThatBank() throws Exception {
        DMTBeneficiaries list = (DMTBeneficiaries) Dmt.lookUp(Dmt.REMITTER);
        DMTAddBeneficiary add = openAdd(list);
        add.firstNameField.setText("Meera");
        add.lastNameField.setText("Joshi");
        pickBank(add, "ICIC");
        // After a bank has been picked, the field is overwritten with a different bank's full name
        // and matching IFSC. The assertion at the end shows that the saved beneficiary carries the
        // typed name.
        add.bankField.setText("HDFC Bank");
        add.ifscField.setText("HDFC0000001");
        add.accountNumberField.setText("50100087654321");
        add.addButton.performClick();

        list = (DMTBeneficiaries) confirm(add);
        assertEquals("HDFC Bank", ((TextView) Dmt.row(list, "Meera Joshi").findViewById(R.id.id_044f)).getText().toString());
    }
}
