/*
 * Shows the forgot-PIN screen, whose submit button hands off to ClickHandler with code 3, and
 * reacts to the reply delivered to onValueChanged.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.Button;

import androidx.datastore.preferences.protobuf.TextFieldUtils;

import app.actionbar.ClickHandler;
import base.BaseActivity;

import app.network.AppHelper;
import app.network.ValueChangeListener;

import ui.ViewHelper;

public class ForgotPIN extends BaseActivity implements ValueChangeListener {

    public Button submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin);

        submitButton = findViewById(R.id.submitButton);

        submitButton.setOnClickListener(new ClickHandler(ForgotPIN.this, 3));

        ViewHelper.applyStyle(submitButton);
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // Errors are ignored. A reply matching code 1 closes the screen through onBackPressed,
        // code 2 shows a failure toast, and any other reply changes nothing.
        if (!isError) {
            if (TextFieldUtils.isCode(1, result)) {
                onBackPressed();
            } else if (TextFieldUtils.isCode(2, result)) {
                AppHelper.showStatusToast(ForgotPIN.this, 3, getResources().getString(R.string.failed));
            }
        }
    }
}
