/*
 * Tests, under Robolectric, that an SMS code gates two actions: changing the registered mobile
 * number, and opening ResetPIN from the reset-PIN row. No real SMS is read: textedCode recovers
 * each code from ShadowLog entries tagged "PhoneAuthProvider", so a code can only be read after
 * the screen that sends it has been reached. Screens.startServer runs before every test.
 */
package com.fennotro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.settings.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

/**
 * I3 and A13: the screens that check a phone with a code texted to it before they act: changing
 * the registered mobile number, and the reset-PIN row of the Profile tab.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneOtpTest {

    /**
     * Runs before each test method, so every test starts against a freshly started server.
     */
    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /** The last code texted to the number, as the phone's SMS shows it. */
    private static String textedCode(String number) {
        // Scans newest first, so when several codes were sent to the same number the latest one
        // wins. The number is matched with a "+91" prefix, so callers pass the ten bare digits.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PhoneAuthProvider");
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.startsWith("Verification code for +91" + number + ": ")) {
                // Takes the last six characters of the message, so this relies on the code being
                // six characters at its very end; for example, "...: 482913" gives "482913".
                return logs.get(i).msg.substring(logs.get(i).msg.length() - 6);
            }
        }
        // Reached when no log line matches, which fails the test rather than returning null.
        throw new AssertionError("no code texted to " + number);
    }

    @Test
    public void changesTheMobileNumberAfterItsCodeAndSignsInWithIt() throws Exception {
        Activity home = Ui.home("9000000006", "asha@1234");
        Ui.tab(home, R.id.navigation_services);
        Profile profile = (Profile) Ui.tap(home, Ui.string(R.string.profile));
        UpdateMobileNumber change = (UpdateMobileNumber) Ui.click(profile, R.id.mobileField);
        change.mobileField.setText("9000000003");
        // The first attempt uses 9000000003, a number another account in these tests signs in
        // with; it must keep UpdateMobileNumber on screen and show the toast of string 0x7f140050.
        Activity shown = Ui.click(change, 0x7f0a00c1);
        assertEquals(UpdateMobileNumber.class, shown.getClass());
        assertEquals(Ui.string(0x7f140050), Ui.toast());

        change.mobileField.setText("9000000066");
        // A number no account in these tests uses moves on to UpdateMobileNumberOTP.
        UpdateMobileNumberOTP code = (UpdateMobileNumberOTP) Ui.click(change, 0x7f0a00c1);
        // The code is read only after the click, because that is when it is sent for this number.
        code.otpView.setText(textedCode("9000000066"));
        Screens.follow(code, 1500);
        assertEquals("Your mobile number has been updated", Ui.toast());
        // The toast is checked before the main looper is idled two seconds; only after that idle
        // is the change screen expected to be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(change.isFinishing());

        // The test ends by calling Ui.home with the new number and the old password; an exception
        // thrown there fails the test.
        Ui.home("9000000066", "asha@1234");
    }

    @Test
    public void theResetPinRowOpensResetPinOnlyWithTheTextedCode() throws Exception {
        Activity home = Ui.home("9000000007", "kiran@1234");
        Ui.tab(home, R.id.navigation_services);
        ResetPINVerifyOTP verify = (ResetPINVerifyOTP) Ui.tap(home, Ui.string(R.string.reset_pin));
        String code = textedCode("9000000007");

        // Sends a code that surely differs from the texted one: "111111" if the real code is
        // "000000", otherwise "000000".
        verify.otpView.setText(code.equals("000000") ? "111111" : "000000");
        Activity shown = Screens.follow(verify, 1500);
        assertEquals(ResetPINVerifyOTP.class, shown.getClass());
        assertEquals(Ui.string(R.string.otp_not_verified), Ui.toast());

        // The right code entered on the same screen after the failed try must now reach ResetPIN.
        verify.otpView.setText(code);
        assertEquals(ResetPIN.class, Screens.follow(verify, 1500).getClass());
    }
}
