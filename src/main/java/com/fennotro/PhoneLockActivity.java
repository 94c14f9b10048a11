/*
 * Makes the user confirm the device lock screen credential, then wipes the background_time_pref
 * preferences and closes. The file is also wiped at once when the device has no secure lock.
 * onActivityResult clears only after RESULT_OK, but finishes on every result carrying its request
 * code.
 */
package com.fennotro;

import android.app.KeyguardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import base.BaseActivity;

public class PhoneLockActivity extends BaseActivity {

    public final int requestCode = 999;

    /**
     * Empty and without super, so the back key cannot dismiss this screen while the prompt is
     * pending.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            if (keyguardManager.isKeyguardSecure() || keyguardManager.isDeviceSecure()) {
                Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(getResources().getString(R.string.app_password, getResources().getString(R.string.app_name)), getResources().getString(R.string.enter_your_password));
                startActivityForResult(intent, requestCode);
            } else {
                // clear removes every key in this preference file, and commit writes synchronously
                // before finish runs.
                SharedPreferences sharedPreferences = getSharedPreferences("background_time_pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();

                finish();
            }
        } catch (Exception e) {
            // If anything here throws, the trace is printed and the activity stays open with back
            // disabled.
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                SharedPreferences sharedPreferences = getSharedPreferences("background_time_pref", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                editor.commit();
            }
            finish();
        }
    }

}
