/*
 * Asks the user to confirm the device lock screen credential, then fetches a fresh token from the
 * server before closing. With no secure lock, onCreate sends the token request at once. After a
 * confirmed credential, onActivityResult sends the same request. onValueChanged stores the
 * returned token or shows a failure toast.
 */
package com.fennotro;

import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.EncryptedPostRequest;

import base.BaseActivity;

import java.util.HashMap;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;

import org.json.JSONObject;

public class OpenPhoneLockActivity extends BaseActivity implements ValueChangeListener {

    /**
     * Tag for the confirm-credential launch. onActivityResult compares against this.requestCode
     * because its parameter of the same name hides this field.
     */
    public final int requestCode = 999;

    @Override
    public final void onValueChanged(String result, boolean status) {
        // Replies are handled only when status is false. A status field reading "1" stores the
        // token in AppHelper.password and closes the screen. Any other value shows a toast and
        // leaves the screen open. Malformed JSON or a missing key is only printed.
        if (!status) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getString("status").equals(Integer.valueOf(1).toString())) {
                    AppHelper.password = jsonObject.getString("token");
                    finish();
                } else {
                    AppHelper.showStatusToast(this, 3, getResources().getString(R.string.failed_to_open_app));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == this.requestCode) {
            // Any result other than RESULT_OK, such as the user backing out of the lock screen,
            // closes the activity without requesting a token.
            if (resultCode == RESULT_OK) {
                HashMap<String, String> hashMap = new HashMap<>();
                // Same payload as the no-lock path in onCreate: one field, regenerate_token,
                // holding the encrypted string "1".
                hashMap.put("regenerate_token", AppHelper.encrypt("1"));
                EncryptedPostRequest request = new EncryptedPostRequest(this, this, ApiUrls.REGENERATE_TOKEN, hashMap, this, true);
                request.send();
            } else {
                finish();
            }
        }
    }

    /**
     * Left empty without calling super, so the back key never closes this screen.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            // Either check passing counts as a secure lock. With neither, there is no credential
            // to confirm, so the token request goes out straight away.
            if (keyguardManager.isKeyguardSecure() || keyguardManager.isDeviceSecure()) {
                Intent intent = keyguardManager.createConfirmDeviceCredentialIntent(getResources().getString(R.string.app_password, getResources().getString(R.string.app_name)), getResources().getString(R.string.enter_your_password));
                startActivityForResult(intent, requestCode);
            } else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("regenerate_token", AppHelper.encrypt("1"));
                EncryptedPostRequest request = new EncryptedPostRequest(this, this, ApiUrls.REGENERATE_TOKEN, hashMap, this, true);
                request.send();
            }
        } catch (Exception e) {
            // A failure anywhere here is only printed, and the activity stays open with back
            // disabled.
            e.printStackTrace();
        }
    }

}
