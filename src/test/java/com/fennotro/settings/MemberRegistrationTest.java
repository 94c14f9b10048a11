package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.VerifyMobileOTPNormal;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.listeners.FundTransferItem;

/**
 * H6: a distributor registers a member of the downline: mobile number and its OTP, e-mail and its
 * OTP, then the member's details; and the checks on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRegistrationTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /** Fills the details form as a user does; the pincode fills taluka, district and state. */
    private static void fill(MemberRegistration form, String gst, String pincode) throws Exception {
        Ui.pick(form.customerTypeInput, Ui.string(R.string.individual));
        form.firstNameInput.setText("ASHA");
        form.lastNameInput.setText("JADHAV");
        form.businessNameInput.setText("ASHA MOBILES");
        form.gstNumberInput.setText(gst);
        form.dateOfBirthInput.setText("15/08/1992");
        form.addressInput.setText("3 HILL ROAD");
        form.villageInput.setText("AUNDH");
        form.pincodeInput.setText(pincode);
        Screens.settle(1500);
    }

    @Test
    public void registersAMemberThroughMobileAndEmailOtps() throws Exception {
        Activity home = Ui.home("9000000002", "dt@12345");
        Ui.tab(home, R.id.navigation_fund_request);
        MobileVerification mobile = (MobileVerification) Ui.tap(home, Ui.string(0x7f14025b));
        mobile.mobileInput.setText("9000000777");
        mobile.termsCheckBox.setChecked(true);
        Activity shown = Ui.click(mobile, R.id.btnSend);

        VerifyMobileOTPNormal mobileOtp = (VerifyMobileOTPNormal) shown;
        mobileOtp.otpView.setText(mobileOtp.otp);
        EmailVerification email = (EmailVerification) Screens.follow(mobileOtp, 1500);
        email.emailInput.setText("asha.jadhav@example.com");
        shown = Ui.click(email, email.sendButton.getId());

        VerifyEmailOTP emailOtp = (VerifyEmailOTP) shown;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(emailOtp.resendText.isShown());
        emailOtp.otpView.setText(emailOtp.otp);
        MemberRegistration form = (MemberRegistration) Screens.follow(emailOtp, 1500);
        assertEquals("9000000777", form.mobileInput.getText().toString());
        assertEquals("asha.jadhav@example.com", form.emailInput.getText().toString());
        fill(form, "", "411001");
        assertEquals("PUNE CITY", form.talukaInput.getText().toString());
        Ui.click(form, R.id.btnSubmit);

        assertTrue(form.isFinishing());
        assertEquals(Ui.string(R.string.memeber_registered_successfully), Ui.toast());
        Intent extras = new Intent().putExtra("is_credit", true).putExtra("is_debit", true).putExtra("is_dmt_wallet", false);
        FundTransfer downline = (FundTransfer) Screens.open(FundTransfer.class, extras);
        boolean listed = false;
        for (int i = 0; i < downline.listView.getAdapter().getCount(); i++) {
            listed |= "ASHA".equals(((FundTransferItem) downline.listView.getAdapter().getItem(i)).firstName);
        }
        assertTrue(listed);
    }

    @Test
    public void aRegisteredNumberOrUncheckedTermsGetNoOtp() throws Exception {
        Ui.home("9000000002", "dt@12345");
        MobileVerification mobile = (MobileVerification) Screens.open(MobileVerification.class, null);
        mobile.mobileInput.setText("9000000888");
        Activity shown = Ui.click(mobile, R.id.btnSend);
        assertEquals(MobileVerification.class, shown.getClass());
        assertEquals(Ui.string(R.string.accept_terms_conditions), Ui.toast());

        mobile.mobileInput.setText("9000000003");
        mobile.termsCheckBox.setChecked(true);
        shown = Ui.click(mobile, R.id.btnSend);
        assertEquals(MobileVerification.class, shown.getClass());
        assertEquals(Ui.string(R.string.invalid_number), Ui.toast());
    }

    @Test
    public void theDetailsFormRefusesABadGstinAnUnknownPincodeAndAKnownMember() throws Exception {
        Ui.home("9000000002", "dt@12345");
        Intent extras = new Intent().putExtra("MobileNumber", "9000000003").putExtra("EmailID", "ravi2@example.com");
        MemberRegistration form = (MemberRegistration) Screens.open(MemberRegistration.class, extras);

        fill(form, "27ABCDE1234F1Z", "999999");
        assertEquals(Ui.string(R.string.invalid_pincode_entered), Ui.toast());
        form.submitButton.performClick();
        assertEquals(Ui.string(R.string.invalid_gstin), String.valueOf(form.gstNumberInput.getError()));

        fill(form, "27ABCDE1234F1Z5", "411001");
        form.submitButton.performClick();
        Screens.settle(1500);
        assertEquals(Ui.string(R.string.memeber_registered_duplicate), Ui.toast());
        assertFalse(form.isFinishing());
    }
}
