/*
 * A bill-payment help screen with two option tiles, each given a HelpDetailsListener with index 0
 * or 1. The heading text comes from a string resource rather than from the layout. The up arrow
 * acts like the back button and returns the superclass result.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennotro.R;

import base.BaseActivity;

import app.listeners.HelpDetailsListener;

public class HelpBillPayment extends BaseActivity {

    public FrameLayout optionOneLayout, optionTwoLayout;
    public TextView titleView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558496);
        getSupportActionBar().setTitle(2132017285);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        optionOneLayout = (FrameLayout) findViewById(R.id.optionOneLayout);
        optionTwoLayout = (FrameLayout) findViewById(R.id.optionTwoLayout);
        titleView = (TextView) findViewById(R.id.helpTitleView);

        // Both tiles share the listener type; only the index passed in tells them apart.
        optionOneLayout.setOnClickListener(new HelpDetailsListener(this, 0));
        optionTwoLayout.setOnClickListener(new HelpDetailsListener(this, 1));

        String title = getResources().getString(2132017650);
        titleView.setText(title);

        ViewHelper.initViews(optionOneLayout, optionTwoLayout);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
