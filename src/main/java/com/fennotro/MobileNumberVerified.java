/*
 * Reads the verified mobile number and any refer code from the launching intent and keeps them in
 * fields. On the continue tap it hands both to the e-mail verification step and closes itself, so
 * back from that step does not return here.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import base.BaseActivity;

/**
 * Confirms that the new customer's mobile number is verified, then continues the registration
 * with the e-mail step, passing the number and the refer code on.
 */
public class MobileNumberVerified extends BaseActivity {

    public Button continueButton;
    /**
     * Both start empty, so the continue tap always sends a non-null string, even when an extra is
     * missing.
     */
    public String mobileNumber = "", referCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verified);

        continueButton = findViewById(R.id.continueButton);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }
        // The e-mail step expects a refer code, so an absent one is passed on empty
        if (intent.getStringExtra("ReferCode") != null) {
            referCode = intent.getStringExtra("ReferCode");
        }
    }

    /**
     * Takes a View, the signature a layout onClick attribute calls.
     */
    public void onContinueClick(View view) {
        Intent intent = new Intent(MobileNumberVerified.this, CustomerEmailVerification.class);
        intent.putExtra("MobileNumber", mobileNumber);
        intent.putExtra("ReferCode", referCode);
        startActivity(intent);
        // Finishing removes this screen from the back stack.
        finish();
    }
}
