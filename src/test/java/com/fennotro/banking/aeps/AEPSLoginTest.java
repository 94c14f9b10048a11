/*
 * Robolectric tests of AEPSLogin, the day's fingerprint login. Before each test the user signs in,
 * the phone is set up and the login screen is opened. Each test then gives a location fix, picks a
 * device chip and presses login, while RdDevice answers the device intents. Success closes the
 * screen, a server refusal keeps it open, and the local checks stop before any device intent is
 * sent.
 */
package com.fennotro.banking.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.fennotro.R;
import com.fennotro.Screens;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The daily AEPS merchant login with a fingerprint capture (F1) and its checks. */
@RunWith(RobolectricTestRunner.class)
public class AEPSLoginTest {

    private AEPSLogin login;

    @Before
    public void openLogin() throws Exception {
        Screens.signIn("9000000003", "rt@12345");
        RdDevice.setUpPhone();
        login = (AEPSLogin) Screens.open(AEPSLogin.class, null);
    }

    @Test
    public void fingerprintLoginWithTheKycAadhaarSucceeds() throws Exception {
        assertTrue(Screens.texts(login).contains("Place the merchant's finger on the scanner once a day before the first AEPS transaction."));
        // The Aadhaar field is prefilled with the signed-in user's KYC number.
        assertEquals("999933334444", login.aadhaarField.getText().toString());
        RdDevice.locate(login.locationCallback);
        login.findViewById(R.id.deviceForMantra).performClick();
        login.loginButton.performClick();
        List<Intent> sent = RdDevice.answer(login);
        assertEquals(2, sent.size());
        // INFO is sent before CAPTURE, and only the capture is checked for the device package.
        assertEquals("in.gov.uidai.rdservice.fp.INFO", sent.get(0).getAction());
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", sent.get(1).getAction());
        assertEquals(RdDevice.MANTRA, sent.get(1).getPackage());
        Screens.follow(login, 1500);
        assertEquals("AEPS login successful", RdDevice.toast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void anotherAadhaarIsRefusedAndTheScreenStays() throws Exception {
        RdDevice.locate(login.locationCallback);
        // Replacing the prefilled number with a different one makes the server refuse the login.
        login.aadhaarField.setText("999955556666");
        login.findViewById(R.id.deviceForMantra).performClick();
        login.loginButton.performClick();
        RdDevice.answer(login);
        Screens.follow(login, 1500);
        assertEquals("The Aadhaar number does not match your KYC", RdDevice.toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void noFixShortAadhaarOrNoDeviceStopBeforeTheCapture() throws Exception {
        // No location fix has been delivered yet. That alone brings up the dialog with
        // location_permission_denied.
        login.findViewById(R.id.deviceForMantra).performClick();
        login.loginButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(RdDevice.dialogTexts().contains(login.getString(R.string.location_permission_denied)));
        dialog.dismiss();

        RdDevice.locate(login.locationCallback);
        // Eleven digits, refused by a toast before any capture.
        login.aadhaarField.setText("99993333444");
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.enter_valid_aadhaar_number), RdDevice.toast());

        login.aadhaarField.setText("999933334444");
        // Clearing the chip group leaves no device chosen.
        login.deviceChipGroup.clearCheck();
        login.loginButton.performClick();
        assertEquals(login.getString(R.string.select_device), RdDevice.toast());
        // None of the three attempts started a device intent, so there is nothing to answer.
        assertTrue(RdDevice.answer(login).isEmpty());
    }

    @Test
    public void aMissingDeviceAppOpensItsStorePage() throws Exception {
        RdDevice.locate(login.locationCallback);
        // Only one device package is installed by setUpPhone. Choosing a device whose app is
        // absent opens its store page instead.
        login.findViewById(R.id.deviceForStartek).performClick();
        Intent store = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.scl.rdservice", store.getDataString());
        // Pressing login with that device still selected opens the store page again and sends no
        // capture.
        login.loginButton.performClick();
        store = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.scl.rdservice", store.getDataString());
        assertTrue(RdDevice.answer(login).isEmpty());
    }
}
