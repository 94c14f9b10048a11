/*
 * Shows three language radio buttons and a confirm button whose click is handed to
 * ActivityActionClickListener with this activity and index 1.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import com.fennotro.R;

import app.listeners.ActivityActionClickListener;

import base.BaseActivity;

public class SelectLanguage extends BaseActivity {

    /**
     * These are public fields, and the confirm listener receives this activity; no checked state
     * is read or set in this class.
     */
    public RadioButton radioOption1, radioOption2, radioOption3;
    public Button confirmButton;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        getSupportActionBar().setTitle(R.string.language);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        radioOption1 = findViewById(R.id.radioOption1);
        radioOption2 = findViewById(R.id.radioOption2);
        radioOption3 = findViewById(R.id.radioOption3);
        confirmButton = findViewById(R.id.confirmButton);

        confirmButton.setOnClickListener(new ActivityActionClickListener(SelectLanguage.this, 1));

        ViewHelper.applyStyle(confirmButton);
    }
}
