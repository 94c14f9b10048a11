/*
 * A recharge help menu with four option tiles. Each tile gets a HelpCategoryClickListener with its
 * position, 0 to 3, so one listener type serves all four. All tiles are then passed to
 * ViewHelper.initViews. The toolbar up arrow acts like the back button.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.fennotro.R;

import base.BaseActivity;

import app.listeners.HelpCategoryClickListener;

public class HelpRecharge extends BaseActivity {

    public FrameLayout firstOptionLayout;
    public FrameLayout secondOptionLayout;
    public FrameLayout thirdOptionLayout;
    public FrameLayout fourthOptionLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558498);
        getSupportActionBar().setTitle(2132018071);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // The generic findViewById infers FrameLayout from the field type, so no cast is needed.
        firstOptionLayout = findViewById(R.id.firstOptionLayout);
        secondOptionLayout = findViewById(R.id.secondOptionLayout);
        thirdOptionLayout = findViewById(R.id.thirdOptionLayout);
        fourthOptionLayout = findViewById(R.id.fourthOptionLayout);

        // The indices follow the tiles' top-to-bottom naming order; changing one changes which
        // category the listener is given.
        firstOptionLayout.setOnClickListener(new HelpCategoryClickListener(this, 0));
        secondOptionLayout.setOnClickListener(new HelpCategoryClickListener(this, 1));
        thirdOptionLayout.setOnClickListener(new HelpCategoryClickListener(this, 2));
        fourthOptionLayout.setOnClickListener(new HelpCategoryClickListener(this, 3));

        ViewHelper.initViews(firstOptionLayout, secondOptionLayout, thirdOptionLayout, fourthOptionLayout);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
