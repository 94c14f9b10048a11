/*
 * Checks the transaction PIN screen EnterPIN against the server. A wrong PIN keeps it open with a
 * toast, and the right one finishes it with RESULT_OK and a result intent naming the next money
 * screen. The other tests reach PIN recovery, reset and change from the PIN screen or the profile,
 * then prove the new PIN by typing it on a fresh EnterPIN. pinScreen opens EnterPIN with a money
 * step's flag, and typePin types digits and lets the server answer.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.profile.ChangePIN;
import com.fennotro.profile.ResetPIN;
import com.fennotro.profile.ResetPINVerifyOTP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.AppHelper;

/**
 * The transaction PIN: asked before a money step (A11), sent again when forgotten (A12), reset
 * after the phone check (A13) and changed from the profile (A14). RT1004's and RT1005's PINs change.
 */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /** Types the PIN and returns the screen once the server answered. */
    private static EnterPIN typePin(EnterPIN pin, String digits) throws Exception {
        // No button is pressed: typing the digits alone leads to the check, and follow lets its
        // request return before the caller reads the screen.
        pin.otpView.setText(digits);
        Screens.follow(pin, 1500);
        return pin;
    }

    /** Opens the PIN screen as the money screens do, with their flag. */
    private static EnterPIN pinScreen(String flag) throws Exception {
        // The flag names the money step (isRecharge, isDMT or isWalletSettlement in these tests),
        // and service_id 1 is sent along with it.
        Intent extras = new Intent().putExtra(flag, true).putExtra("service_id", "1");
        return (EnterPIN) Screens.open(EnterPIN.class, extras);
    }

    @Test
    public void theRightPinLetsTheRechargeGoOnAndAWrongOneIsRefused() throws Exception {
        AuthUi.until(Screens.signIn(), HomeActivity.class);
        // Signs in as RT1001 first, so the PIN check has a session.
        EnterPIN pin = typePin(pinScreen("isRecharge"), "9999");
        assertFalse(pin.isFinishing());
        assertEquals(pin.getString(R.string.please_check_your_pin_n_try_again), AuthUi.toast());

        typePin(pin, "1234");
        assertTrue(pin.isFinishing());
        // The result intent must carry Status true and name MobilePrepaidConfirm, and a session
        // token must be set.
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        Intent result = shadowOf(pin).getResultIntent();
        assertTrue(result.getBooleanExtra("Status", false));
        assertEquals(MobilePrepaidConfirm.class.getName(), result.getComponent().getClassName());
        assertFalse(AppHelper.token == null || AppHelper.token.isEmpty());
    }

    @Test
    public void aForgottenPinIsSentByTheServer() throws Exception {
        AuthUi.until(Screens.signIn(), HomeActivity.class);
        EnterPIN pin = pinScreen("isDMT");
        ForgotPIN forgot = (ForgotPIN) AuthUi.tap(pin, pin.getString(R.string.forgot_pin));
        // Submitting the forgot-PIN form without any input finishes it once the server answers.
        forgot.submitButton.performClick();
        Screens.follow(forgot, 1500);
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void aResetPinIsTheOneAskedNext() throws Exception {
        Activity home = AuthUi.until(Screens.signIn("9000000006", "asha@1234"), HomeActivity.class);
        // The row asks Firebase to text a code to the profile's number; its check opens ResetPIN
        ResetPINVerifyOTP verify = (ResetPINVerifyOTP) AuthUi.profileRow(home, home.getString(R.string.reset_pin));
        // verifyInProgress shows the code request has begun. The test does not wait for the code
        // and opens ResetPIN directly.
        assertTrue(verify.verifyInProgress);
        ResetPIN reset = (ResetPIN) Screens.open(ResetPIN.class, null);
        reset.newPinField.setText("4826");
        reset.confirmPinField.setText("4862");
        // The button is found by a raw view id. Mismatched PINs set an error on the new-PIN field,
        // whose text is read by a raw string id.
        reset.findViewById(2131361980).performClick();
        assertEquals(reset.getString(2132017861), String.valueOf(reset.newPinField.getError()));

        reset.confirmPinField.setText("4826");
        reset.findViewById(2131361980).performClick();
        Screens.follow(reset, 1500);
        assertTrue(reset.isFinishing());

        // A fresh EnterPIN accepts the reset PIN 4826.
        EnterPIN pin = typePin(pinScreen("isDMT"), "4826");
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
    }

    @Test
    public void aChangedPinNeedsTheCurrentOne() throws Exception {
        Activity home = AuthUi.until(Screens.signIn("9000000007", "kiran@1234"), HomeActivity.class);
        ChangePIN change = (ChangePIN) AuthUi.profileRow(home, home.getString(R.string.change_pin));
        change.currentPinField.setText("0000");
        change.newPinField.setText("1357");
        change.confirmPinField.setText("1357");
        change.findViewById(R.id.changePinButton).performClick();
        Screens.follow(change, 1500);
        // A wrong current PIN leaves an error on that field once the server answers. Then 6789,
        // RT1005's current PIN, lets the change finish.
        assertEquals(change.getString(R.string.wrong_pin), String.valueOf(change.currentPinField.getError()));

        change.currentPinField.setText("6789");
        change.findViewById(R.id.changePinButton).performClick();
        Screens.follow(change, 1500);
        assertTrue(change.isFinishing());

        // The changed PIN 1357 must be accepted on a PIN screen opened for a wallet settlement.
        EnterPIN pin = typePin(pinScreen("isWalletSettlement"), "1357");
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
    }
}
