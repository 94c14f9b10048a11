/*
 * Registers new customers through the mobile code, e-mail code and form path, and through the
 * details screen after an unknown Google account, then checks where each path ends. fillForm types
 * the form fields and waits for the pincode lookup that fills taluka, district and state. The
 * server is reseeded before each test, so 9876500001 and 9876500002 are free at the start of every
 * run. A third test opens the form directly with a mobile number the server already holds, to see
 * each local check refuse before the server finally does.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.network.AppHelper;

/**
 * A new customer registers: by mobile, SMS code, e-mail and code, then the form (A6), or after a
 * Google sign-in (A7). Each run adds the customers 9876500001 and 9876500002.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /** Fills the form's own fields as a user does; the pincode fills taluka, district and state. */
    private static void fillForm(Registration form) throws Exception {
        // Sets the fields in order. The follow after the pincode lets the lookup answer and fill
        // the place fields before the terms box is checked.
        form.customerType.setText(form.getString(R.string.retailer));
        form.firstName.setText("POOJA");
        form.lastName.setText("MORE");
        form.dateOfBirth.setText("05/03/1990");
        form.address.setText("3 HILL ROAD");
        form.village.setText("AUNDH");
        form.pincode.setText("411001");
        Screens.follow(form, 1500);
        form.termsCheckBox.setChecked(true);
    }

    @Test
    public void aNewCustomerRegistersWithMobileAndEmailCodes() throws Exception {
        LoginActivity login = AuthUi.loginScreen();
        CustomerMobileVerification mobile = (CustomerMobileVerification) AuthUi.tap(login, login.getString(R.string.new_user_register));
        mobile.mobileNumber.setText("9876500001");
        mobile.btnContinue.performClick();
        VerifyMobileOTPNormal smsCode = (VerifyMobileOTPNormal) Screens.follow(mobile, 1500);
        // isRegistration marks this use of the shared code screen as a sign-up. The right code
        // leads to MobileNumberVerified.
        assertTrue(smsCode.isRegistration);
        smsCode.otpView.setText(smsCode.otp);
        MobileNumberVerified verified = (MobileNumberVerified) Screens.follow(smsCode, 1500);
        verified.continueButton.performClick();

        CustomerEmailVerification email = (CustomerEmailVerification) Screens.follow(verified, 1500);
        email.email.setText("pooja@example.com");
        email.btnContinue.performClick();
        CustomerVerifyEmailOTP mailCode = (CustomerVerifyEmailOTP) Screens.follow(email, 1500);
        // OTP holds the mailed code. Typing it opens the form, which must carry over the verified
        // mobile and e-mail.
        mailCode.enterOTP.setText(mailCode.OTP);

        Registration form = (Registration) Screens.follow(mailCode, 1500);
        assertEquals("9876500001", form.mobile.getText().toString());
        assertEquals("pooja@example.com", form.email.getText().toString());
        fillForm(form);
        // The district is compared upper-cased, since its case comes from the pincode lookup.
        assertEquals("PUNE", form.district.getText().toString().toUpperCase());
        form.submitButton.performClick();
        Screens.follow(form, 1500);
        // The latest dialog is kept so its OK button can be pressed, and pressing it finishes the
        // form.
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(AuthUi.dialog().toString(), AuthUi.dialog().contains(form.getString(R.string.registered_successfully)));
        done.findViewById(R.id.btnOK).performClick();
        assertTrue(form.isFinishing());

        // The number is taken now
        CustomerMobileVerification again = (CustomerMobileVerification) Screens.open(CustomerMobileVerification.class, null);
        // The same number now stays on the mobile check with a toast. This relies on the
        // registration made earlier in this test, because reseeding between tests removes it.
        again.mobileNumber.setText("9876500001");
        again.btnContinue.performClick();
        assertEquals(CustomerMobileVerification.class, Screens.follow(again, 1500).getClass());
        assertEquals(again.getString(R.string.mobile_check_failed), AuthUi.toast());
    }

    @Test
    public void theFormRefusesWhatTheServerWouldNot() throws Exception {
        // 9000000004 already belongs to a seeded account, so a submit that passes every local
        // check is still refused by the server.
        Intent taken = new Intent().putExtra("MobileNumber", "9000000004").putExtra("EmailID", "pooja2@example.com").putExtra("ReferCode", "");
        Registration form = (Registration) Screens.open(Registration.class, taken);
        form.submitButton.performClick();
        // With nothing filled, the first check to fail is the customer type, before any request.
        assertEquals(form.getString(R.string.please_select_customer_type), AuthUi.toast());

        // An unknown pincode makes the lookup toast that no details were found.
        form.pincode.setText("999999");
        Screens.follow(form, 1500);
        assertEquals(form.getString(R.string.details_not_found), AuthUi.toast());

        fillForm(form);
        form.gstNumber.setText("27ABCDE1234F1Z");
        form.submitButton.performClick();
        // The fourteen-character GST number is refused without any follow, so the check runs
        // before anything is sent.
        assertEquals(form.getString(R.string.invalid_gst_number), String.valueOf(form.gstNumber.getError()));

        // With the GST field empty the submit reaches the server, which answers invalid user, and
        // the form stays open.
        form.gstNumber.setText("");
        form.submitButton.performClick();
        Screens.follow(form, 1500);
        assertEquals(form.getString(R.string.invalid_user), AuthUi.toast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aGoogleUserCompletesTheRegistrationAndIsSignedIn() throws Exception {
        LoginActivity login = AuthUi.loginScreen();
        login.googleSignInLayout.performClick();
        // an account the server doesn't know yet: the details are asked
        UserRegistration details = (UserRegistration) AuthUi.pickGoogleAccount(login, "rohan@example.com", "Rohan Kale");
        assertEquals("ROHAN KALE", details.nameText.getText().toString());
        details.mobileInput.setText("9876500002");
        details.dateOfBirthInput.setText("12/8/1992");
        details.addressInput.setText("9 LAKE ROAD");
        details.villageInput.setText("KOTHRUD");
        details.pincodeInput.setText("411001");
        // The follow lets the pincode lookup fill the state before it is checked.
        Screens.follow(details, 1500);
        assertEquals("MAHARASHTRA", details.stateInput.getText().toString().toUpperCase());
        details.verifyButton.performClick();

        VerifyMobileOTPNormal code = (VerifyMobileOTPNormal) Screens.follow(details, 1500);
        // isGoogleRegistration marks this use of the code screen. After the right code, the
        // positive button of the dialog it shows is pressed before following on.
        assertTrue(code.isGoogleRegistration);
        code.otpView.setText(code.otp);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity shown = AuthUi.until(Screens.follow(code, 1500), HomeActivity.class);
        assertEquals(HomeActivity.class, shown.getClass());
        // The new account's user name starts with RT, and its encrypted e-mail is saved as a
        // Google login.
        assertTrue(AppHelper.userName.startsWith("RT"));
        assertEquals("rohan@example.com", AppHelper.decrypt(Screens.app().getSharedPreferences("google_login_pref", 0).getString("email", "")));
    }
}
