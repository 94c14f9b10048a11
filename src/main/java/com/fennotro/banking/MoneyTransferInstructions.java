/*
 * Sets up the activation instructions screen and, on the proceed tap, shows a confirmation dialog.
 * The dialog's buttons are ViewActionHandler instances bound to this activity. The three service
 * radio buttons and the info link are looked up here; the dialog's handlers act on this activity
 * once a button is pressed.
 */
package com.fennotro.banking;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennotro.R;

import app.actionbar.ClickHandler;
import app.text2.ViewActionHandler;

import base.BaseActivity;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import ui.ViewHelper;

/**
 * Explains how a banking service is activated and lets the user pick it (DMT, AePS or mATM). On
 * confirmation the profile opens on its KYC documents with the chosen request type, and the KYC
 * upload then sends the activation request.
 */
public class MoneyTransferInstructions extends BaseActivity {

    public RadioButton dmtRadio, aepsRadio, matmRadio;
    public TextView infoText;
    /**
     * Its tap reaches onProceedClick, which has the public (View) signature a layout onClick
     * attribute calls, so renaming that method would break such a binding.
     */
    public Button proceedButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_instructions);

        getSupportActionBar().setTitle(R.string.dmt_activation_instructions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        dmtRadio = findViewById(R.id.dmtRadio);
        aepsRadio = findViewById(R.id.aepsRadio);
        matmRadio = findViewById(R.id.matmRadio);
        infoText = findViewById(R.id.dmtInstructionsInfo);
        proceedButton = findViewById(R.id.dmtInstructionsProceed);

        // Opens the information page of the activation.
        infoText.setOnClickListener(new ClickHandler(this, 7));

        // ViewHelper applies the shared button styling.
        ViewHelper.applyStyle(proceedButton);
    }

    /**
     * Asks before leaving for the KYC upload; yes is ViewActionHandler 3 (closes this screen and
     * opens the profile), no (4) only closes the dialog.
     */
    public void onProceedClick(View view) {
        AlertDialogBuilder alert = new AlertDialogBuilder(this);
        alert.setTitle(getResources().getString(R.string.dmt_activation_instructions));
        alert.setMessage(getResources().getString(R.string.dmt_activation_kyc_question));
        // Not cancelable, so back or an outside tap cannot dismiss it; only the two buttons close
        // it.
        alert.cancelable = false;
        alert.animationRes = R.raw.raw_0003;
        alert.setPositiveButton(getResources().getString(R.string.dmt_proceed), R.drawable.ic_done_all_png, new ViewActionHandler(this, 3));
        alert.setNegativeButton(getResources().getString(R.string.dmt_cancel_label), R.drawable.ic_cancel_png, new ViewActionHandler(this, 4));
        ActionCallback dialog = alert.build();
        // The animation view exists only after build, so its scale is set between build and show.
        // FIT_CENTER keeps the whole animation visible inside its box.
        dialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
