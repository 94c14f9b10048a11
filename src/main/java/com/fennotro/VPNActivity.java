/*
 * Shows a non-cancelable VPN warning dialog whose two buttons both dismiss it and call
 * finishAffinity, closing this task's activities, while back presses are ignored.
 */
package com.fennotro;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import android.os.Bundle;
import android.widget.ImageView;

import base.BaseActivity;

public class VPNActivity extends BaseActivity {

    /**
     * Empty on purpose in effect: back does nothing, so the dialog buttons are the only way to
     * leave.
     */
    @Override
    public final void onBackPressed() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Showing alert message for VPN connection (messages, dialog building)
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle("VPN network detected");
        builder.setMessage("Please switch to another network and try again.");
        builder.cancelable = false;
        builder.animationRes = 2131951655;
        builder.setPositiveButton(getResources().getString(2132018123), 2131231049, dialog -> {
            dialog.dismiss();
            finishAffinity();
        });
        builder.setNegativeButton(getResources().getString(2132017324), 2131231001, dialog -> {
            dialog.dismiss();
            finishAffinity();
        });
        ActionCallback dialog = builder.build();
        dialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.show();
    }
}
