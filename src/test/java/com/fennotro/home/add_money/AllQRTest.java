/*
 * Opens the QR screen from the home card and checks both of its tabs, each showing a QR image. It
 * then checks sharing, which first writes a JPEG to the media store, and the pinned home-screen
 * shortcut. A fresh server is started and the user signs in before the card tap.
 */
package com.fennotro.home.add_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.fennotro.R;
import com.fennotro.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The home screen's QR card: the bank QR and the UPI ID QR to collect payments, one tab each, and
 * the "My QR" home-screen shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class AllQRTest {

    @Before
    public void server() throws Exception {
        // Started before the test, so the QR data comes from a fresh server.
        Screens.startServer();
    }

    @Test
    public void qrCardShowsTheBankAndUpiQrCodes() throws Exception {
        Activity home = Screens.signIn();
        Screens.settle(1000);
        home.findViewById(R.id.actionCard).performClick();
        AllQR qr = (AllQR) Screens.follow(home, 2500);
        // tabLayout is read through the class, not the instance, because it is a static field of
        // AllQR.
        assertEquals(2, AllQR.tabLayout.getTabCount());
        assertEquals("Bank QR", String.valueOf(AllQR.tabLayout.getTabAt(0).getText()));
        assertEquals("UPI QR", String.valueOf(AllQR.tabLayout.getTabAt(1).getText()));
        assertNotNull(((ImageView) qr.findViewById(R.id.id_023d)).getDrawable());
        // The second page loads its QR when it is shown, so the test waits after switching pages.
        qr.viewPager.setCurrentItem(1);
        Screens.settle(1500);
        assertNotNull(((ImageView) qr.findViewById(R.id.qrImage)).getDrawable());
        // Sharing saves the card to the shared Pictures first, as a type the media store knows.
        qr.findViewById(R.id.shareOption).performClick();
        // The first insert into the content resolver is the saved image, and its MIME type must be
        // image/jpeg.
        assertEquals("image/jpeg", shadowOf(qr.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.MIME_TYPE));

        // "My QR" pins a home-screen shortcut that opens the app on this screen.
        qr.findViewById(R.id.qrShortcutLayout).performClick();
        List<ShortcutInfo> pinned = qr.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("my_qr", pinned.get(0).getId());
        // The default of 0 makes a missing extra fail the assertion instead of passing silently.
        assertEquals(5, pinned.get(0).getIntent().getIntExtra("shortcutType", 0));
    }
}
