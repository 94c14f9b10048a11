/*
 * Tests the remitter lookup and registration. BankingUi.listen runs before sign-in so the
 * registration OTP can be read back. A registered number opens the beneficiary list with the
 * remitter's details. A random new number opens registration, which checks the PIN code, then
 * sends an OTP; a short code and a wrong code are refused, and the right code leads back to the
 * list. The lookup also checks the mobile number locally before sending anything.
 */
package com.fennotro.banking.dmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.banking.BankingUi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/** E2-E4: look a remitter up by mobile, register a new one and confirm it by OTP. */
@RunWith(RobolectricTestRunner.class)
public class RemitterTest {

    @Before
    public void signIn() throws Exception {
        BankingUi.listen();
        Screens.signIn();
    }

    @Test
    public void registeredRemitterOpensTheBeneficiaries() throws Exception {
        Activity shown = Dmt.lookUp(Dmt.REMITTER);
        assertEquals(DMTBeneficiaries.class, shown.getClass());
        List<String> texts = Screens.texts(shown);
        assertTrue(texts.toString(), texts.containsAll(List.of("Anil Sharma", Dmt.REMITTER, "5 Lake Road, Pune, Maharashtra, 411001")));
        // The seeded beneficiary's account number, IFSC and bank name are shown with the remitter.
        assertTrue(texts.toString(), texts.containsAll(List.of("123456789012", "SBIN0000001", "STATE BANK OF INDIA")));
    }

    @Test
    public void newRemitterRegistersAndIsConfirmedByOtp() throws Exception {
        // Builds 98 followed by eight digits, from 10000000 to 99999998 because nextInt excludes
        // its bound. That gives a ten-digit number that is almost certainly unregistered, so
        // lookUp opens registration.
        String mobile = "98" + (10_000_000 + ThreadLocalRandom.current().nextInt(89_999_999));
        DMTRemitterRegistration registration = (DMTRemitterRegistration) Dmt.lookUp(mobile);
        assertEquals(mobile, registration.mobileInput.getText().toString());
        registration.firstNameInput.setText("Kavita");
        registration.lastNameInput.setText("Rao");
        // A five-digit PIN code is rejected; the six-digit one entered after it is accepted.
        registration.pinCodeInput.setText("41100");
        registration.registerButton.performClick();
        assertEquals(registration.getString(R.string.invalid_pin_code), registration.pinCodeInput.getError().toString());
        registration.pinCodeInput.setText("411001");
        registration.registerButton.performClick();

        DMTVerificationCode code = (DMTVerificationCode) Screens.follow(registration, 1000);
        String otp = BankingUi.lastOtp();
        // Only five of the six digits, so the screen refuses it without accepting the code.
        code.otpView.setText(otp.substring(0, 5));
        code.verifyButton.performClick();
        assertEquals(code.getString(R.string.string_0352), BankingUi.toast());
        // Picks a six-digit code that always differs from the real OTP: 222222 if the OTP is
        // 111111, otherwise 111111.
        code.otpView.setText(otp.equals("111111") ? "222222" : "111111");
        code.verifyButton.performClick();
        // A wrong OTP keeps the code screen open.
        assertEquals(DMTVerificationCode.class, Screens.follow(code, 1000).getClass());
        assertEquals("Invalid OTP", BankingUi.toast());
        code.otpView.setText(otp);
        code.verifyButton.performClick();

        // Confirmed, the lookup runs again and opens the new remitter without beneficiaries.
        DMTBeneficiaries beneficiaries = (DMTBeneficiaries) Screens.follow(code, 1500);
        assertEquals("Kavita Rao", beneficiaries.nameView.getText().toString());
        // A new remitter starts with a 25000.00 limit and no beneficiaries, so the empty view is
        // shown.
        assertEquals("25000.00", beneficiaries.availableLimitView.getText().toString());
        assertEquals(View.VISIBLE, beneficiaries.emptyView.getVisibility());
    }

    @Test
    public void mobileNumberIsCheckedBeforeTheLookup() throws Exception {
        DMTMobileVerification lookup = (DMTMobileVerification) Screens.open(DMTMobileVerification.class, null);
        lookup.verifyButton.performClick();
        assertEquals(lookup.getString(R.string.enter_mobile_number), BankingUi.toast());
        // Clears the first toast so the next assertion can only see the second one.
        ShadowToast.reset();
        // Ten digits but starting with 5, which the lookup rejects as invalid.
        lookup.mobileInput.setText("5111111111");
        lookup.verifyButton.performClick();
        assertEquals(lookup.getString(R.string.invalid_mobile_message), BankingUi.toast());
        assertEquals(DMTMobileVerification.class, Screens.follow(lookup, 1000).getClass());
    }
}
