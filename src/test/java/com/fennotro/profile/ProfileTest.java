/*
 * Tests, under Robolectric, the Profile tab's summary texts, the profile and KYC form (saving,
 * reloading, Aadhaar and PAN checks, cameras), e-KYC, refer and earn, and the rate-us link. Most
 * tests get their screen through profileTab, which selects the navigation_services tab of the
 * Activity returned by Ui.home, and then open Profile from there. Saved changes are checked by
 * reopening Profile, so they must survive a round trip through the server that Screens.startServer
 * starts before each test.
 */
package com.fennotro.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.settings.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * I1, I2, I4, H15 and H16: the Profile tab's summary, the profile and KYC form, e-KYC, refer and
 * earn, and rating the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /**
     * Returns the same Activity after selecting navigation_services, so callers can read or tap
     * the tab's contents on it.
     */
    private static Activity profileTab(String mobile, String password) throws Exception {
        Activity home = Ui.home(mobile, password);
        Ui.tab(home, R.id.navigation_services);
        return home;
    }

    @Test
    public void editsTheProfileAndTheSavedDetailsShowNextTime() throws Exception {
        Activity home = profileTab("9000000004", "rt2@1234");
        // The failure message prints every text found on the screen, which makes a missing value
        // easy to spot.
        assertTrue(String.valueOf(Screens.texts(home)), Screens.texts(home).containsAll(List.of("Sunita Patil", "RT1002", "Retailer", "150.00")));

        Profile profile = (Profile) Ui.tap(home, Ui.string(R.string.profile));
        assertEquals("SUNITA", profile.firstNameField.getText().toString());
        assertEquals("30/06/1994", profile.dobField.getText().toString());
        // The PAN photo must already be drawn when the form opens, before any edit is made.
        assertTrue("the PAN photo on file is not shown", profile.panImage.getDrawable() != null);
        profile.firstNameField.setText("SUNITA RANI");
        profile.referenceField.setText("SUNITA PATIL");
        profile.aadhaarField.setText("999944445555");
        profile.panField.setText("DEFGH4567J");
        // The Activity returned by the click is kept so the test can continue from it once Profile
        // has finished.
        Activity shown = Ui.click(profile, R.id.submitButton);
        // Gives the submit 2000 ms to complete before the finish and the toast are checked.
        Screens.settle(2000);

        assertTrue(profile.isFinishing());
        assertEquals("Profile updated successfully", Ui.toast());
        // Profile is reopened from the screen that followed the save, so the fields below show
        // what was saved rather than what was typed.
        Profile again = (Profile) Ui.tap(Screens.follow(shown, 500), Ui.string(R.string.profile));
        assertEquals("SUNITA RANI", again.firstNameField.getText().toString());
        assertEquals("DEFGH4567J", again.panField.getText().toString());
        assertEquals("SUNITA PATIL", again.referenceField.getText().toString());
        // The date of birth was never edited and must come back unchanged.
        assertEquals("30/06/1994", again.dobField.getText().toString());

        // A KYC-approved retailer's profile opens with its documents' numbers
        Profile approved = (Profile) Ui.tap(profileTab("9000000003", "rt@12345"), Ui.string(R.string.profile));
        // This account was not edited by the test; its Aadhaar and PAN numbers come from its own
        // data.
        assertEquals("999933334444", approved.aadhaarField.getText().toString());
        assertEquals("CDEFG3456H", approved.panField.getText().toString());
    }

    @Test
    public void theCamerasOpenForADocumentAndTheSelfie() throws Exception {
        // CAMERA is granted before anything is clicked; the test relies on it to reach
        // CameraActivity.
        shadowOf(Screens.app()).grantPermissions(android.Manifest.permission.CAMERA);
        Profile profile = (Profile) Ui.tap(profileTab("9000000004", "rt2@1234"), Ui.string(R.string.profile));
        profile.aadhaarFrontPanel.performClick();
        Activity camera = Ui.answer(profile, Ui.string(R.string.take_photo));
        assertEquals(CameraActivity.class, camera.getClass());
        // The camera is finished first so that the next click on Profile starts
        // PhotoCameraActivity.
        camera.finish();
        assertEquals(PhotoCameraActivity.class, Ui.click(profile, R.id.photoPanel).getClass());
    }

    @Test
    public void theFormChecksTheAadhaarAndPanNumbers() throws Exception {
        Activity home = profileTab("9000000004", "rt2@1234");
        Profile profile = (Profile) Ui.tap(home, Ui.string(R.string.profile));
        profile.referenceField.setText("SUNITA PATIL");
        // Eleven digits while the PAN is valid, so the Aadhaar length check is the only one that
        // can fail.
        profile.aadhaarField.setText("99994444555");
        profile.panField.setText("DEFGH4567J");
        profile.submitButton.performClick();
        assertEquals(Ui.string(R.string.invalid_aadhaar_no_length), Ui.toast());

        profile.aadhaarField.setText("999944445555");
        // A nine-character PAN while the Aadhaar number is now twelve digits, so the PAN check is
        // the one that fails.
        profile.panField.setText("DEFG4567J");
        profile.submitButton.performClick();
        assertEquals(Ui.string(R.string.invalid_pan_no), Ui.toast());
        // Neither submit got through, so Profile is still open.
        assertTrue(!profile.isFinishing());
    }

    @Test
    public void referAndEarnShowsTheCodeAndSharesALink() throws Exception {
        Ui.home("9000000003", "rt@12345");
        ReferAndEarn refer = (ReferAndEarn) Screens.open(ReferAndEarn.class, null);
        assertEquals("RT1001", refer.referCodeText.getText().toString());
        // The assertion message shows the whole text when "10" is missing.
        assertTrue(refer.maxReferText.getText().toString(), refer.maxReferText.getText().toString().contains("10"));

        Ui.withText(refer.referContainer, Ui.string(R.string.refer_now)).performClick();
        Screens.settle(1500);
        // The share goes through a chooser; the text the user shares sits in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(Screens.app()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Join with my code") && text.contains("RT1001"));
    }

    @Test
    public void eKycFromTheProfileNeedsOneOfTheOwnAccountsAndTheDeviceLocation() throws Exception {
        Activity home = profileTab("9000000004", "rt2@1234");
        // A bank account is saved first through AddBank with the retailer's own name and mobile,
        // so e-KYC has one of the user's own accounts to offer.
        com.fennotro.settings.AddBank add = (com.fennotro.settings.AddBank) Screens.open(com.fennotro.settings.AddBank.class, null);
        Ui.pick(add.bankName, "STATE BANK OF INDIA");
        add.account_holder_name.setText("SUNITA PATIL");
        add.account_number.setText("123456789012");
        add.AccountType.setText(Ui.string(0x7f1403d4));
        add.ifsc_code.setText("SBIN0000001");
        add.branch_name.setText("PUNE");
        add.MobileNumber.setText("9000000004");
        Ui.click(add, R.id.add);

        Profile profile = (Profile) Ui.tap(home, Ui.string(R.string.profile));
        profile.referenceField.setText("SUNITA PATIL");
        profile.aadhaarField.setText("999944445555");
        profile.panField.setText("DEFGH4567J");
        // The form is filled but not submitted; e-KYC opens straight from it, prefilled with the
        // PAN and the mobile.
        EKYCVerification ekyc = (EKYCVerification) Ui.tap(profile, Ui.string(R.string.ekyc_verification));
        assertEquals("DEFGH4567J", ekyc.panField.getText().toString());
        assertEquals("9000000004", ekyc.mobileField.getText().toString());
        ekyc.submitButton.performClick();
        // Submitting before a bank is picked stops at the select_bank_account toast.
        assertEquals(Ui.string(R.string.select_bank_account), Ui.toast());

        // The entry is labelled with the bank name and the account number joined by " - "; picking
        // it must fill the IFSC saved with that account.
        Ui.pick(ekyc.bankField, "STATE BANK OF INDIA - 123456789012");
        assertEquals("SBIN0000001", ekyc.ifscField.getText().toString());
        ekyc.submitButton.performClick();
        // With a bank picked, the submit now stops because no location is available, and the
        // screen has asked for ACCESS_FINE_LOCATION.
        assertEquals(Ui.string(R.string.failed_to_fetch_location), Ui.toast());
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(ekyc).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void rateUsOpensTheStorePage() throws Exception {
        Activity home = profileTab("9000000003", "rt@12345");
        Ui.press(home, Ui.string(0x7f14038e));
        Intent store = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().startsWith("market://details?id="));
    }
}
