/*
 * Switch listener for the AppSettings screen. It saves a boolean preference as soon as its switch
 * changes and confirms with a toast saying whether the setting is now on or off. Mode 0 writes
 * show_image, mode 1 writes login_using_fingerprint and any other mode writes validate_pin. Code
 * that reads these settings must use the same key strings.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.fennotro.R;
import com.fennotro.settings.AppSettings;

import app.network.AppHelper;

public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final SharedPreferences prefs;
    public final AppSettings settings;

    public PreferenceToggleListener(AppSettings settings, SharedPreferences prefs, int mode) {
        this.mode = mode;
        this.settings = settings;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (this.mode) {
            case 0:
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putBoolean("show_image", isChecked);
                // commit writes synchronously before the toast, so the value is already persisted
                // when the message appears; apply would write in the background instead.
                editor.commit();
                if (isChecked) {
                    AppHelper.showStatusToast(this.settings, 1, this.settings.getResources().getString(R.string.profile_image_visibility_on));
                    return;
                } else {
                    AppHelper.showStatusToast(this.settings, 1, this.settings.getResources().getString(R.string.profile_image_visibility_off));
                    return;
                }
            case 1:
                SharedPreferences.Editor fp = this.prefs.edit();
                fp.putBoolean("login_using_fingerprint", isChecked);
                fp.commit();
                if (isChecked) {
                    AppHelper.showStatusToast(this.settings, 1, this.settings.getResources().getString(R.string.login_using_fingerprint_on));
                    return;
                } else {
                    AppHelper.showStatusToast(this.settings, 1, this.settings.getResources().getString(R.string.login_using_fingerprint_off));
                    return;
                }
            // Every mode other than 0 and 1 lands here and writes validate_pin.
            default:
                SharedPreferences.Editor pin = this.prefs.edit();
                pin.putBoolean("validate_pin", isChecked);
                pin.commit();
                if (isChecked) {
                    AppHelper.showStatusToast(this.settings, 1, this.settings.getResources().getString(R.string.pin_validation_on));
                    return;
                } else {
                    AppHelper.showStatusToast(this.settings, 1, this.settings.getResources().getString(R.string.pin_validation_off));
                    return;
                }
        }
    }
}
