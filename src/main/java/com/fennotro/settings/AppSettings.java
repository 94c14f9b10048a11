/*
 * Shows three on/off settings, each backed by its own SharedPreferences file, and links to
 * language and shortcut screens. Each switch starts from its stored value, or checked when nothing
 * is stored yet. It then gets a PreferenceToggleListener bound to its preference file and an index
 * of 0, 1 or 2. The shortcuts card appears only where the system supports pinned shortcuts.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.cardview.widget.CardView;

import com.fennotro.R;

import app.listeners.PreferenceToggleListener;

import base.BaseActivity;

public class AppSettings extends BaseActivity {
    public Switch image_switch, fingerprint_switch, pin_switch;
    public CardView shortcuts_card, language_card;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558444);
        getSupportActionBar().setTitle(2132017242);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        image_switch = (Switch) findViewById(R.id.image_switch);
        fingerprint_switch = (Switch) findViewById(R.id.fingerprint_switch);
        pin_switch = (Switch) findViewById(R.id.pin_switch);
        shortcuts_card = (CardView) findViewById(R.id.shortcuts_card);
        language_card = (CardView) findViewById(R.id.language_card);

        // Mode 0 is Context.MODE_PRIVATE. Because contains is checked first, an unset preference
        // shows as on, and the false default passed to getBoolean never takes effect.
        SharedPreferences imagePref = getSharedPreferences("image_pref", 0);
        if(imagePref.contains("show_image")) {
            boolean showImage = imagePref.getBoolean("show_image", false);
            image_switch.setChecked(showImage);
        } else
            image_switch.setChecked(true);

        SharedPreferences fingerprintPref = getSharedPreferences("fingerprint_pref", 0);
        if(fingerprintPref.contains("login_using_fingerprint")) {
            boolean loginUsingFingerprint = fingerprintPref.getBoolean("login_using_fingerprint", false);
            fingerprint_switch.setChecked(loginUsingFingerprint);
        } else
            fingerprint_switch.setChecked(true);

        SharedPreferences pinPref = getSharedPreferences("pin_pref", 0);
        if(pinPref.contains("validate_pin")) {
            boolean validatePin = pinPref.getBoolean("validate_pin", false);
            pin_switch.setChecked(validatePin);
        } else
            pin_switch.setChecked(true);

        // Listeners are attached after the initial setChecked calls, so filling the switches from
        // storage does not trigger them.
        image_switch.setOnCheckedChangeListener(new PreferenceToggleListener(this, imagePref, 0));
        fingerprint_switch.setOnCheckedChangeListener(new PreferenceToggleListener(this, fingerprintPref, 1));
        pin_switch.setOnCheckedChangeListener(new PreferenceToggleListener(this, pinPref, 2));

        // ShortcutManager exists from API 26 (Build.VERSION_CODES.O); on older versions, and where
        // pinning is unsupported, the card is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if(shortcutManager.isRequestPinShortcutSupported())
                shortcuts_card.setVisibility(View.VISIBLE);
            else
                shortcuts_card.setVisibility(View.GONE);
        } else
            shortcuts_card.setVisibility(View.GONE);

        ViewHelper.applyStyle(language_card, shortcuts_card);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onChangeLanguageClick(View v) {
        startActivity(new Intent(this, SelectLanguage.class));
    }

    public void onAppShortcutsClick(View v) {
        startActivity(new Intent(this, AppShortcuts.class));
    }
}
