/*
 * Robolectric tests that drive AEPSActivity end to end. A test signs in, completes the day's AEPS
 * login, opens a service card from AEPSMenu and fills the form. It then submits, lets RdDevice
 * answer the device intents, and reads the outcome dialog or the next screen. Before each test the
 * server is started and the phone is given location permission, the device app and a notification
 * sound. Every screen that submits gets a location fix through its callback first. The withdrawal
 * test also passes through AEPSLogin2FA and hands that screen's result back to the service screen
 * by hand.
 */
package com.fennotro.banking.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.R;
import com.fennotro.Screens;
import com.google.android.material.chip.Chip;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The AEPS services (F2, F3): the menu, balance enquiry, mini statement, cash withdrawal with its
 * per-transaction authentication (F4) and Aadhaar Pay, for the seed's customer Aadhaar 999955556666
 * (State Bank of India 12500.00, ICICI Bank 2200.00); the bank picker, the hand-off to the Aadhaar
 * QR scanner, and the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class AEPSActivityTest {

    @Before
    public void phone() throws Exception {
        Screens.startServer();
        RdDevice.setUpPhone();
    }

    /** Signs in and does today's AEPS login through its screen, as the merchant does first. */
    private static void signInAndLoginToday(String mobile, String password) throws Exception {
        Screens.signIn(mobile, password);
        // Opens the login screen directly and gives it a fix. It picks the device chip and lets
        // RdDevice answer both device intents before the success toast is checked. Tests that skip
        // this helper reach the server with no login for today.
        AEPSLogin login = (AEPSLogin) Screens.open(AEPSLogin.class, null);
        RdDevice.locate(login.locationCallback);
        login.findViewById(R.id.deviceForMantra).performClick();
        login.loginButton.performClick();
        RdDevice.answer(login);
        Screens.follow(login, 1000);
        assertEquals("AEPS login successful", RdDevice.toast());
    }

    /** Opens the menu and the service of the given card, located, with the customer filled in. */
    private static AEPSActivity openService(int card, String bank) throws Exception {
        Activity menu = Screens.open(AEPSMenu.class, null);
        menu.findViewById(card).performClick();
        AEPSActivity aeps = (AEPSActivity) Screens.follow(menu, 1500);
        RdDevice.locate(aeps.locationCallback);
        // Clicks only the chip whose text equals bank exactly. An empty bank matches none and
        // leaves the bank unpicked for tests that choose it another way.
        for (int i = 0; i < aeps.bankChipGroup.getChildCount(); i++) {
            Chip chip = (Chip) aeps.bankChipGroup.getChildAt(i);
            if (chip.getText().toString().equals(bank)) chip.performClick();
        }
        aeps.aadhaarInput.setText("999955556666");
        aeps.mobileInput.setText("9876543210");
        // Clicked on every service before returning, so each test submits with the same option
        // chosen.
        aeps.findViewById(R.id.softProvider1Chip).performClick();
        return aeps;
    }

    @Test
    public void balanceEnquiryShowsTheBankBalance() throws Exception {
        signInAndLoginToday("9000000003", "rt@12345");
        AEPSActivity aeps = openService(R.id.balanceEnquiryCard, "ICICI Bank");
        // The balance-enquiry card leaves service type 1 on the screen.
        assertEquals(1, aeps.serviceType.intValue());
        assertEquals("ICICI Bank", aeps.bankInput.getText().toString());
        aeps.submitButton.performClick();
        List<android.content.Intent> sent = RdDevice.answer(aeps);
        // Two intents are answered: the info request, then the capture. The first one already
        // targets the installed device package.
        assertEquals(2, sent.size());
        assertEquals(RdDevice.MANTRA, sent.get(0).getPackage());
        Screens.follow(aeps, 1500);
        List<String> shown = RdDevice.dialogTexts();
        // The picked bank's seeded balance appears in the result dialog, formatted with two
        // decimals.
        assertTrue(String.valueOf(shown), shown.contains("2200.00"));
        assertTrue(String.valueOf(shown), shown.contains("ICICI Bank"));
    }

    @Test
    public void miniStatementOpensTheStatement() throws Exception {
        signInAndLoginToday("9000000003", "rt@12345");
        AEPSActivity aeps = openService(R.id.miniStatementCard, "ICICI Bank");
        aeps.submitButton.performClick();
        RdDevice.answer(aeps);
        Activity statement = Screens.follow(aeps, 1500);
        assertEquals(ViewStatement.class, statement.getClass());
        List<String> shown = Screens.texts(statement);
        assertTrue(String.valueOf(shown), shown.contains("DBT TRANSFER"));
        assertTrue(String.valueOf(shown), shown.contains("2200.00"));

        // The toolbar's share action writes the statement's PDF and offers it to other apps.
        shadowOf(statement).clickMenuItem(R.id.menu_share);
        // The chooser is taken from the application's started-activity queue. The PDF intent it
        // offers is nested inside as EXTRA_INTENT.
        Intent chooser = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    }

    @Test
    public void cashWithdrawalAuthenticatesTheMerchantThenPaysOut() throws Exception {
        signInAndLoginToday("9000000003", "rt@12345");
        AEPSActivity aeps = openService(R.id.cashWithdrawalCard, "STATE BANK OF INDIA");
        // Clicking id_0104 fills 1000 into the amount field.
        aeps.findViewById(R.id.id_0104).performClick();
        assertEquals("1000", aeps.amountInput.getText().toString());
        aeps.submitButton.performClick();
        // Submitting a withdrawal opens AEPSLogin2FA before any device intent is answered for the
        // service itself.
        AEPSLogin2FA twoFactor = (AEPSLogin2FA) Screens.follow(aeps, 1500);
        RdDevice.locate(twoFactor.locationCallback);
        twoFactor.submitButton.performClick();
        List<android.content.Intent> sent = RdDevice.answer(twoFactor);
        // Index 1 is the capture, sent after the info intent at index 0.
        assertEquals(RdDevice.MANTRA, sent.get(1).getPackage());
        Screens.follow(twoFactor, 1500);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(twoFactor.isFinishing());
        // the 2FA screen's result goes back to the service screen, which then asks the device again
        shadowOf(aeps).receiveResult(twoFactor.getIntent(), shadowOf(twoFactor).getResultCode(), shadowOf(twoFactor).getResultIntent());
        // The service screen now sends its own info and capture pair, so two more intents are
        // answered.
        assertEquals(2, RdDevice.answer(aeps).size());
        Screens.follow(aeps, 1500);
        List<String> shown = RdDevice.dialogTexts();
        assertTrue(String.valueOf(shown), shown.contains(aeps.getString(R.string.success)));
        assertTrue(String.valueOf(shown), shown.contains("1000.00"));
        // The balance left after the withdrawal: 12500.00 seeded minus 1000.00 gives 11500.00.
        assertTrue(String.valueOf(shown), shown.contains("11500.00"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        // After a success, yesBtn closes the service screen. In the failure test below, the same
        // button leaves it open.
        assertTrue(aeps.isFinishing());
    }

    @Test
    public void aadhaarPayAboveTheAccountBalanceFailsAndStays() throws Exception {
        signInAndLoginToday("9000000003", "rt@12345");
        AEPSActivity aeps = openService(R.id.aadhaarPayCard, "ICICI Bank");
        // 5000 is above the picked account's seeded 2200.00, so the payment must fail.
        aeps.amountInput.setText("5000");
        aeps.submitButton.performClick();
        RdDevice.answer(aeps);
        Screens.follow(aeps, 1500);
        List<String> shown = RdDevice.dialogTexts();
        assertTrue(String.valueOf(shown), shown.contains(aeps.getString(R.string.failed)));
        assertTrue(String.valueOf(shown), shown.contains("Insufficient funds in the customer's account"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        assertFalse(aeps.isFinishing());
    }

    @Test
    public void withoutTodaysAepsLoginTheServerSendsTheMerchantBack() throws Exception {
        // Signs in without signInAndLoginToday, so this merchant has no AEPS login for today.
        Screens.signIn("9000000002", "dt@12345");
        AEPSActivity aeps = openService(R.id.balanceEnquiryCard, "STATE BANK OF INDIA");
        aeps.submitButton.performClick();
        RdDevice.answer(aeps);
        Screens.follow(aeps, 1500);
        assertTrue(RdDevice.dialogTexts().contains("Please complete the daily AEPS login"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        // Unlike an insufficient-funds failure, this refusal ends the service screen when its
        // dialog is dismissed.
        assertTrue(aeps.isFinishing());
    }

    @Test
    public void anotherBankIsPickedFromTheFullList() throws Exception {
        Screens.signIn("9000000003", "rt@12345");
        // An empty bank name matches no chip, so the bank is chosen from the full list instead.
        AEPSActivity aeps = openService(R.id.balanceEnquiryCard, "");
        aeps.bankInput.performClick();
        SelectBank banks = (SelectBank) Screens.follow(aeps, 1000);
        // The full list holds five banks in the test data.
        assertEquals(5, banks.bankList.getAdapter().getCount());
        // row lays the list out at phone size first, so the adapter's rows exist before the
        // search.
        RdDevice.row(banks.bankList, "HDFC Bank").performClick();
        assertEquals(aeps, Screens.follow(banks, 1000));
        assertEquals("HDFC Bank", aeps.bankInput.getText().toString());
        // Besides the shown name, the choice also sets the selected bank's label.
        assertEquals("607152", aeps.selectedBank.label);
    }

    @Test
    public void theScanIconHandsTheAadhaarQrToTheScanner() throws Exception {
        Screens.signIn("9000000003", "rt@12345");
        shadowOf(Screens.app()).grantPermissions(android.Manifest.permission.CAMERA);
        AEPSActivity aeps = openService(R.id.balanceEnquiryCard, "");
        aeps.aadhaarInput.setText("");
        // A positive right edge proves the field has been laid out. The touch point is then 5 px
        // inside that edge, where the trailing icon sits.
        assertTrue(aeps.aadhaarInput.getRight() > 0);
        float iconX = aeps.aadhaarInput.getRight() - 5;
        // A single ACTION_UP at x = right - 5, y = 10 is all the test sends to start the scanner.
        aeps.aadhaarInput.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, iconX, 10, 0));
        android.content.Intent scan = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(BarcodeScanner.class.getName(), scan.getComponent().getClassName());
        // the scanner's reply once it read the card's QR (the camera is the device's)
        shadowOf(aeps).receiveResult(scan, Activity.RESULT_OK, new android.content.Intent().putExtra("AadhaarNumber", "999955556666"));
        assertEquals("999955556666", aeps.aadhaarInput.getText().toString());
    }

    @Test
    public void theFormIsCheckedBeforeTheDeviceIsAsked() throws Exception {
        Screens.signIn("9000000003", "rt@12345");
        AEPSActivity aeps = openService(R.id.cashWithdrawalCard, "AXIS BANK");
        // A partial bank name is refused even though the chip with the full name was clicked
        // earlier.
        aeps.bankInput.setText("AXIS");
        aeps.submitButton.performClick();
        // Each block fixes the previous error and breaks the next field, so the checks are seen in
        // order: bank, Aadhaar, mobile, then amount.
        assertEquals(aeps.getString(R.string.invalid_bank), String.valueOf(aeps.bankInput.getError()));

        aeps.bankInput.setText("AXIS BANK");
        // Eleven digits, one short of the twelve required.
        aeps.aadhaarInput.setText("99995555666");
        aeps.submitButton.performClick();
        assertEquals(aeps.getString(R.string.please_enter_12_digits_aadhaar_number), String.valueOf(aeps.aadhaarInput.getError()));

        aeps.aadhaarInput.setText("999955556666");
        // Five digits, not the ten required.
        aeps.mobileInput.setText("12345");
        aeps.submitButton.performClick();
        assertEquals(aeps.getString(R.string.please_enter_10_digits_mobile_number), String.valueOf(aeps.mobileInput.getError()));

        aeps.mobileInput.setText("9876543210");
        aeps.submitButton.performClick();
        assertEquals(aeps.getString(R.string.please_enter_amount), String.valueOf(aeps.amountInput.getError()));
        // No activity was started, so no device intent went out while the form was invalid.
        assertNull(shadowOf(Screens.app()).peekNextStartedActivity());
        assertEquals(View.VISIBLE, aeps.optionsLayout.getVisibility());
    }
}
