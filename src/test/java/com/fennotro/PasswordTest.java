/*
 * Covers the forgotten-password reset, which goes from the login screen through the SMS code to
 * the new password form, and also the reset form's own refusals. It also changes a password from
 * the profile and then restarts the app from the launcher. Each successful path is proved by
 * signing in with the new password afterwards, and the reset also checks that the old one is now
 * refused. The server is reseeded before each test, so RT1006 and RT1007 start from their seeded
 * passwords on every run.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fennotro.profile.ChangePassword;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.network.AppHelper;

/**
 * A forgotten password reset with an SMS code (A8) and a password changed from the profile (A14).
 * RT1006 and RT1007 of the seed are theirs: both end with a new password.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeAndSignsIn() throws Exception {
        LoginActivity login = AuthUi.loginScreen();
        // The forgot-password text opens VerifyMobile. The code screen it leads to has
        // isForgotPassword set, marking this use of the shared code screen as a reset.
        VerifyMobile verifyMobile = (VerifyMobile) AuthUi.tap(login, login.getString(R.string.forgot_password));
        verifyMobile.mobileInput.setText("9000000008");
        verifyMobile.sendButton.performClick();
        VerifyMobileOTPNormal code = (VerifyMobileOTPNormal) Screens.follow(verifyMobile, 1500);
        assertTrue(code.isForgotPassword);

        code.otpView.setText(code.otp);
        ForgotPassword reset = (ForgotPassword) Screens.follow(code, 1500);
        reset.newPasswordField.setText("neha@5678");
        reset.confirmPasswordField.setText("neha@5678");
        reset.setPasswordButton.performClick();
        Screens.follow(reset, 1500);
        // Setting the password finishes the form, and the toast confirms it.
        assertTrue(reset.isFinishing());
        assertEquals(reset.getString(R.string.password_set_successfully), AuthUi.toast());

        login = AuthUi.loginScreen();
        // The old password now fails and leaves the login screen in front, while the new one
        // reaches home as RT1006.
        assertEquals(LoginActivity.class, AuthUi.signInAt(login, "9000000008", "neha@1234").getClass());
        Activity shown = AuthUi.until(AuthUi.signInAt(login, "9000000008", "neha@5678"), HomeActivity.class);
        assertEquals(HomeActivity.class, shown.getClass());
        assertEquals("RT1006", AppHelper.userName);
    }

    @Test
    public void anUnknownNumberGetsNoCodeAndTheNewPasswordIsChecked() throws Exception {
        VerifyMobile verifyMobile = (VerifyMobile) Screens.open(VerifyMobile.class, null);
        verifyMobile.mobileInput.setText("9123456780");
        verifyMobile.sendButton.performClick();
        // An unknown number stays on VerifyMobile and toasts. The expected text is read by a raw
        // resource id.
        assertEquals(VerifyMobile.class, Screens.follow(verifyMobile, 1500).getClass());
        assertEquals(verifyMobile.getString(2132017867), AuthUi.toast());

        // ForgotPassword is opened directly with the MobileNumber extra, skipping the code steps,
        // to test its own checks. Mismatched fields only toast, while a matching but six-character
        // pair sets an error on the new-password field.
        ForgotPassword reset = (ForgotPassword) Screens.open(ForgotPassword.class, new Intent().putExtra("MobileNumber", "9000000008"));
        reset.newPasswordField.setText("neha@0001");
        reset.confirmPasswordField.setText("neha@0002");
        reset.setPasswordButton.performClick();
        assertEquals(reset.getString(R.string.password_and_confirm_password_do_not_match), AuthUi.toast());
        reset.newPasswordField.setText("neha@1");
        reset.confirmPasswordField.setText("neha@1");
        reset.setPasswordButton.performClick();
        assertEquals(reset.getString(R.string.password_must_be_8_characters_long), String.valueOf(reset.newPasswordField.getError()));
        // After both refusals the form is still in front.
        assertEquals(ForgotPassword.class, Screens.follow(reset, 1000).getClass());
    }

    @Test
    public void aChangedPasswordIsKeptForTheNextStart() throws Exception {
        // Signs in through the saved-login path of Screens.signIn, then opens the profile's
        // change-password row.
        Activity home = AuthUi.until(Screens.signIn("9000000009", "vikas@1234"), HomeActivity.class);
        ChangePassword change = (ChangePassword) AuthUi.profileRow(home, home.getString(R.string.change_password));
        change.currentPasswordField.setText("vikas@0000");
        change.newPasswordField.setText("vikas@5678");
        change.confirmPasswordField.setText("vikas@5678");
        change.findViewById(R.id.changePasswordButton).performClick();
        Screens.follow(change, 1500);
        // The error on the current-password field is read after follow has let the request be
        // answered.
        assertEquals(change.getString(R.string.wrong_current_password), String.valueOf(change.currentPasswordField.getError()));

        change.currentPasswordField.setText("vikas@1234");
        change.findViewById(R.id.changePasswordButton).performClick();
        Screens.follow(change, 1500);
        assertTrue(change.isFinishing());
        // A successful change finishes the screen and replaces the encrypted password saved in
        // login_pref.
        assertEquals("vikas@5678", AppHelper.decrypt(Screens.app().getSharedPreferences("login_pref", 0).getString("password", "")));

        // The next start signs in again with the saved, changed password
        AppHelper.userName = "";
        // userName was cleared just before, so the RT1007 assert can only pass if the restart
        // signed in again with the saved, changed password.
        Activity shown = Screens.start(Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName()), 1500);
        assertEquals(HomeActivity.class, AuthUi.until(shown, HomeActivity.class).getClass());
        assertEquals("RT1007", AppHelper.userName);
    }
}
