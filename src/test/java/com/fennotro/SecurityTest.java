/*
 * Each test sets one device condition and then opens the app to check which screen and dialog text
 * appear. Root is set through the build tags, VPN through the active network's capabilities, USB
 * debugging through Settings.Global.ADB_ENABLED and the lock through KeyguardManager. The last
 * test reads the FLAG_SECURE bit of two windows. The server is started before each test because
 * the launcher path may reach it.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.WindowManager;

import com.fennotro.banking.dmt.DMTWalletSummary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The device gates: a rooted device, a VPN and USB debugging block the app; banking screens
 * refuse screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    @Test
    public void aRootedDeviceIsStoppedAtTheStart() throws Exception {
        // A tag list containing "test-keys" is what the start treats as rooted.
        ShadowBuild.setTags("release-keys,test-keys");
        // The launch intent is the one the manifest's launcher entry resolves to, as a phone's
        // home screen would start it.
        Activity shown = Screens.start(Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName()), 1500);
        assertEquals(MainActivity.class, shown.getClass());
        // The dialog text is passed as the failure message, so a mismatch shows what was actually
        // displayed.
        assertTrue(AuthUi.dialog().toString(), AuthUi.dialog().contains(
                "Your device is rooted/tampered. Application does not support rooted/tampered devices."));
    }

    @Test
    public void aSecureLockScreenIsConfirmedBeforeTheSavedLoginOpensHome() throws Exception {
        // On a secure device MainActivity asks for the device credential under request code 999
        // instead of going straight home.
        shadowOf(Screens.app().getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        Activity launcher = Screens.signIn();
        assertEquals(MainActivity.class, launcher.getClass());
        ShadowActivity.IntentForResult asked = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(999, asked.requestCode);
        assertEquals("android.app.action.CONFIRM_DEVICE_CREDENTIAL", asked.intent.getAction());
        // RESULT_OK with no data is all the launcher needs before it opens HomeActivity.
        shadowOf(launcher).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(HomeActivity.class, Screens.follow(launcher, 1500).getClass());
    }

    @Test
    public void aVpnClosesTheAppBehindItsWarning() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // The VPN transport is attached to the active network's capabilities, so opening
        // LoginActivity is diverted to VPNActivity.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);

        Activity shown = Screens.open(LoginActivity.class, null);
        assertEquals(VPNActivity.class, shown.getClass());
        assertTrue(AuthUi.dialog().contains("VPN network detected"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The warning's positive button finishes the screen, so the app closes behind it.
        assertTrue(shown.isFinishing());
    }

    @Test
    public void usbDebuggingKeepsTheAppBlockedUntilItIsOff() throws Exception {
        Settings.Global.putInt(Screens.app().getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        Activity shown = Screens.open(LoginActivity.class, null);
        assertEquals(USBDebuggingActivity.class, shown.getClass());
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(AuthUi.dialog().contains("USB Debugging is enabled"));

        // While ADB_ENABLED is 1, neither back nor the positive button closes the screen.
        shown.onBackPressed();
        gate.findViewById(R.id.dialog_positive).performClick();
        assertFalse(shown.isFinishing());

        Settings.Global.putInt(Screens.app().getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        // The same dialog button now finishes the screen, so the setting is read again on each
        // click rather than only when the screen opened.
        gate.findViewById(R.id.dialog_positive).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void bankingScreensRefuseScreenshots() throws Exception {
        Activity home = AuthUi.until(Screens.signIn(), HomeActivity.class);
        // A bitwise AND of 0 shows home leaves FLAG_SECURE off, while the banking screen below
        // turns it on.
        assertEquals(0, home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        Activity banking = Screens.open(DMTWalletSummary.class, null);
        assertEquals(DMTWalletSummary.class, banking.getClass());
        assertTrue((banking.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
