/*
 * Signs in through the login screen against the local server and checks which screen each account
 * ends on, what AppHelper.userName holds and what is saved in the login_pref and google_login_pref
 * preferences. Each test begins from the seeded server state through the @Before method, so
 * accounts used by one test are back to their seeded values in the next. AuthUi fills and submits
 * the forms, and Screens.follow runs the looper and network until the screen in front settles.
 * Credentials are stored encrypted, so every check of a saved value first passes it through
 * AppHelper.decrypt.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;

import com.fennotro.settings.FAQ;
import com.fennotro.settings.Support;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.network.AppHelper;

/**
 * Signing in (A2-A5) and the help links of the login screen (A16). The seed's RT1004 signs in with
 * a password alone, RT1002 with an SMS code, RT1005 with an e-mail code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Runs before every test. Screens.startServer clears the followed activity stack, cancels
     * queued requests and reseeds the server when a new Application is seen, so the order of the
     * tests does not matter.
     */
    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    @Test
    public void mobileAndPasswordSignInOpensHomeAndSavesTheLogin() throws Exception {
        LoginActivity login = AuthUi.loginScreen();
        // The activity returned must be HomeActivity. The saved mobile and password are then read
        // back from login_pref and compared with what was typed.
        Activity shown = AuthUi.until(AuthUi.signInAt(login, "9000000006", "asha@1234"), HomeActivity.class);
        assertEquals(HomeActivity.class, shown.getClass());
        assertEquals("RT1004", AppHelper.userName);
        SharedPreferences saved = Screens.app().getSharedPreferences("login_pref", 0);
        assertEquals("9000000006", AppHelper.decrypt(saved.getString("username", "")));
        assertEquals("asha@1234", AppHelper.decrypt(saved.getString("password", "")));
        // the seed's RT1001 signs in by typing the README's credentials too
        AuthUi.until(AuthUi.signInAt(AuthUi.loginScreen(), "9000000003", "rt@12345"), HomeActivity.class);
        // A second sign-in in the same test overwrites the static AppHelper.userName, so this
        // checks only the latest account.
        assertEquals("RT1001", AppHelper.userName);
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() throws Exception {
        // Without a location fix the login waits for one
        LoginActivity login = (LoginActivity) Screens.open(LoginActivity.class, null);
        login.mobileNumberInput.setText("9000000006");
        login.passwordInput.setText("asha@1234");
        login.termsCheckBox.setChecked(true);
        login.loginButton.performClick();
        // Opened with Screens.open instead of AuthUi.loginScreen, the screen has no location fix
        // and shows a dialog instead of sending. The dialog's text is the assert message, so a
        // failure shows what was displayed.
        assertTrue(AuthUi.dialog().toString(), AuthUi.dialog().contains(login.getString(R.string.please_enable_location_to_continue)));

        // From here on, each tap breaks one rule on a screen that can send. The number 5000000006
        // is refused where 9000000006 passes.
        login = AuthUi.loginScreen();
        login.mobileNumberInput.setText("5000000006");
        login.passwordInput.setText("asha@1234");
        login.termsCheckBox.setChecked(true);
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.please_enter_valid_mobile_number), String.valueOf(login.mobileNumberInput.getError()));

        login.mobileNumberInput.setText("9000000006");
        login.passwordInput.setText("asha@12");
        login.loginButton.performClick();
        // Only the presence of an error on the seven-character password is checked, not its
        // wording.
        assertNotNull(login.passwordInput.getError());

        login.passwordInput.setText("asha@1234");
        login.termsCheckBox.setChecked(false);
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.please_accept_privacy), AuthUi.toast());
        // Following for a second must leave the login screen in front, showing that none of the
        // refused attempts started another activity.
        assertEquals(LoginActivity.class, Screens.follow(login, 1000).getClass());
    }

    @Test
    public void aWrongPasswordAndADisabledAccountAreToldApart() throws Exception {
        LoginActivity login = AuthUi.loginScreen();
        // signInAt returns the login screen itself when the server refuses. The two toasts must be
        // different strings, so a wrong password and a disabled account can be told apart.
        assertEquals(LoginActivity.class, AuthUi.signInAt(login, "9000000006", "asha@9999").getClass());
        assertEquals(login.getString(R.string.invalid_details_contact_to_admin), AuthUi.toast());

        assertEquals(LoginActivity.class, AuthUi.signInAt(login, "9000000005", "rt3@1234").getClass());
        assertEquals(login.getString(R.string.your_account_is_disabled_contact_to_admin), AuthUi.toast());
    }

    @Test
    public void anSmsCodeIsAskedWhenTheAccountWantsASecondStep() throws Exception {
        LoginActivity login = AuthUi.loginScreen();
        Activity shown = AuthUi.signInAt(login, "9000000004", "rt2@1234");
        assertEquals(VerifyMobileOTPNormal.class, shown.getClass());
        VerifyMobileOTPNormal verify = (VerifyMobileOTPNormal) shown;
        // The screen keeps the code it expects in otp, which the test reads back to type the right
        // one.
        assertEquals(6, verify.otp.length());

        // Picks whichever of two fixed codes differs from otp, so a wrong code is typed on every
        // run. For example, otp 111111 gets 222222.
        verify.otpView.setText(verify.otp.equals("111111") ? "222222" : "111111");
        assertEquals(verify.getString(R.string.invalid_otp), AuthUi.toast());
        // A refused code must not save the login: username in login_pref is still absent.
        assertNull(Screens.app().getSharedPreferences("login_pref", 0).getString("username", null));

        verify.otpView.setText(verify.otp);
        // Only after the right code is typed does the app reach home and store the encrypted
        // mobile.
        shown = AuthUi.until(Screens.follow(verify, 1500), HomeActivity.class);
        assertEquals(HomeActivity.class, shown.getClass());
        assertEquals("9000000004", AppHelper.decrypt(Screens.app().getSharedPreferences("login_pref", 0).getString("username", "")));
    }

    @Test
    public void anEmailCodeIsAskedWhenTheAccountChoseEmail() throws Exception {
        LoginActivity login = AuthUi.loginScreen();
        Activity shown = AuthUi.signInAt(login, "9000000007", "kiran@1234");
        assertEquals(VerifyLoginEmailOTP.class, shown.getClass());
        VerifyLoginEmailOTP verify = (VerifyLoginEmailOTP) shown;
        assertEquals("kiran@example.com", verify.email);
        // The code the mail carried
        assertEquals(6, verify.lastResponse.length());

        verify.otpView.setText(verify.lastResponse);
        shown = AuthUi.until(Screens.follow(verify, 1500), HomeActivity.class);
        assertEquals(HomeActivity.class, shown.getClass());
        assertEquals("RT1005", AppHelper.userName);
    }

    @Test
    public void googleSignInWithAKnownAccountOpensHomeAsItsCustomer() throws Exception {
        LoginActivity login = AuthUi.loginScreen();
        login.googleSignInLayout.performClick();
        // The Google row starts the sign-in hub for a result with request code 1.
        // AuthUi.pickGoogleAccount then supplies the chosen account.
        ShadowActivity.IntentForResult started = shadowOf(login).peekNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertTrue(String.valueOf(started.intent), String.valueOf(started.intent.getComponent()).contains("SignInHubActivity"));
        Activity shown = AuthUi.until(AuthUi.pickGoogleAccount(login, "asha@example.com", "Asha Patil"), HomeActivity.class);
        assertEquals(HomeActivity.class, shown.getClass());
        assertEquals("RT1004", AppHelper.userName);
        // A Google sign-in saves the encrypted e-mail under google_login_pref, separately from
        // login_pref.
        assertEquals("asha@example.com", AppHelper.decrypt(Screens.app().getSharedPreferences("google_login_pref", 0).getString("email", "")));
    }

    @Test
    public void aSavedGoogleLoginSignsInAgainByEmail() throws Exception {
        // Marks the app as opened before, as Screens.signIn does, and stores an encrypted Google
        // login with its e-mail and pass. Starting from the launcher intent must then sign in the
        // MD1001 account without any form being filled.
        Screens.app().getSharedPreferences("app_open_pref", 0).edit().putBoolean("is_first_app_open", false).commit();
        Screens.app().getSharedPreferences("google_login_pref", 0).edit().putBoolean("is_google_login", true)
                .putString("email", AppHelper.encrypt("meera@example.com")).putString("pass", AppHelper.encrypt("md@12345")).commit();
        Activity shown = Screens.start(Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName()), 1500);
        shown = AuthUi.until(shown, HomeActivity.class);
        assertEquals(HomeActivity.class, shown.getClass());
        assertEquals("MD1001", AppHelper.userName);
    }

    @Test
    public void supportAndFaqOpenFromTheLoginScreen() throws Exception {
        LoginActivity login = AuthUi.loginScreen();
        login.contactLayout.performClick();
        Activity support = Screens.follow(login, 1500);
        assertEquals(Support.class, support.getClass());
        // The contact row opens Support, whose visible texts must include the support number.
        assertTrue(Screens.texts(support).toString(), Screens.texts(support).contains("1800000000"));

        // Support is finished so the login screen's e-mail support button is the one tapped.
        // follow is given support only as a place on the stack and returns the FAQ screen the tap
        // started.
        support.finish();
        login.emailSupportButton.performClick();
        assertEquals(FAQ.class, Screens.follow(support, 1500).getClass());
    }
}
