/*
 * Robolectric tests of the settings screen, which is reached by signing in, switching to the
 * services tab and tapping the entry labelled with the settings string. One test turns off the PIN
 * switch and checks that the choice is stored in the "pin_pref" preferences and comes back on a
 * new AppSettings. Another picks the second language option and checks the application locale. The
 * third switches on a service's row and checks the pinned launcher shortcut and where its intent
 * leads. Every test starts from open(), after the @Before hook has called Screens.startServer.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocaleManager;
import android.content.pm.ShortcutManager;
import android.view.View;
import android.widget.Switch;

import com.fennotro.AuthUi;
import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.home.MobilePrepaid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H1 to H3: the app settings of the Profile tab: switches, the language and home-screen shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /**
     * Shared entry path for all three tests. If the tapped entry opens any other screen, the cast
     * throws ClassCastException and the test fails.
     */
    private static AppSettings open() throws Exception {
        Activity home = Ui.home("9000000003", "rt@12345");
        Ui.tab(home, R.id.navigation_services);
        return (AppSettings) Ui.tap(home, Ui.string(R.string.settings));
    }

    @Test
    public void turningOffThePinCheckIsSavedAndShownAgain() throws Exception {
        AppSettings settings = open();
        // The PIN switch must start checked, so that the later unchecked state can only come from
        // the click.
        assertTrue(settings.pin_switch.isChecked());

        settings.pin_switch.performClick();
        assertEquals(Ui.string(R.string.pin_validation_off), Ui.toast());
        // The stored flag is read with a default of true, so a missing key fails this check; only
        // a saved false passes.
        assertFalse(Screens.app().getSharedPreferences("pin_pref", 0).getBoolean("validate_pin", true));

        // Finishing the screen and opening a new instance proves the unchecked state is read back
        // from storage rather than kept by the old views. The image switch must stay checked, so
        // the PIN change touches only its own flag.
        settings.finish();
        AppSettings again = (AppSettings) Screens.open(AppSettings.class, null);
        assertFalse(again.pin_switch.isChecked());
        assertTrue(again.image_switch.isChecked());
    }

    @Test
    public void choosingHindiChangesTheAppLanguage() throws Exception {
        AppSettings settings = open();
        SelectLanguage language = (SelectLanguage) Ui.click(settings, R.id.language_card);
        // The second radio option is the one whose result must be the "hi" tag asserted below.
        language.radioOption2.setChecked(true);
        Activity shown = Ui.click(language, R.id.confirmButton);

        assertEquals(AppSettings.class, shown.getClass());
        assertEquals(Ui.string(0x7f1403d3), Ui.toast());
        // toLanguageTags joins all application locales with commas, so an exact "hi" means Hindi
        // is the only per-app locale set.
        assertEquals("hi", Screens.app().getSystemService(LocaleManager.class).getApplicationLocales().toLanguageTags());
    }

    @Test
    public void pinsAServiceShortcutToTheHomeScreen() throws Exception {
        AppSettings settings = open();
        AppShortcuts shortcuts = (AppShortcuts) Ui.click(settings, R.id.shortcuts_card);
        // Finds the service's label, then climbs parents until an ancestor holds the switch id,
        // because the label and the switch sit at different depths in the row.
        View row = (View) Ui.withText(shortcuts.shortcut_list, "Mobile Prepaid").getParent();
        while (row.findViewById(0x7f0a03e4) == null) row = (View) row.getParent();
        // Waits before toggling so the list has settled. The switch is then looked up again from
        // the same row.
        Screens.settle(1500);
        ((Switch) row.findViewById(0x7f0a03e4)).setChecked(true);

        ShortcutManager manager = Screens.app().getSystemService(ShortcutManager.class);
        // Exactly one pinned shortcut is expected, so the toggle must pin this service and nothing
        // else.
        assertEquals(1, manager.getPinnedShortcuts().size());
        assertEquals("Mobile Prepaid", manager.getPinnedShortcuts().get(0).getShortLabel().toString());

        // its icon opens the app, signed in again with the saved login, on that service
        Activity shown = Screens.start(manager.getPinnedShortcuts().get(0).getIntent(), 1500);
        // Starting the shortcut's own stored intent checks what the pinned icon would launch, not
        // a hand-built intent.
        assertEquals(MobilePrepaid.class, AuthUi.until(shown, MobilePrepaid.class).getClass());
    }
}
