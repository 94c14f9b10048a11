/*
 * Shows a modal alert asking the user to turn off USB debugging, with a go-to-settings button and
 * an exit button.
 */
package com.fennotro;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import android.os.Bundle;
import android.widget.ImageView;

import app.text2.ViewActionHandler;

import base.BaseActivity;

import app.network.VolleyHelper;

public class USBDebuggingActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
        alertDialogBuilder.setTitle("USB Debugging is enabled");
        alertDialogBuilder.setMessage("Please turn off USB Debugging and try again.");

        // Not cancelable, and onBackPressed below is empty, so the user can leave the dialog only
        // through one of its two buttons.
        alertDialogBuilder.cancelable = false;
        alertDialogBuilder.animationRes = R.style.AlertDialogCustom;

        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.go_to_settings), R.drawable.ic_go_to_settings,
                new ViewActionHandler(this, 0));

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.exit), R.drawable.ic_exit, new VolleyHelper(this, 29));

        ActionCallback dialog = alertDialogBuilder.build();
        // FIT_CENTER scales the dialog's animation view to fit without cropping.
        dialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        dialog.show();
    }

    @Override
    public final void onBackPressed() {
    }
}
