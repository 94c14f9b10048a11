/*
 * A help menu with two topic tiles. onCreate gives each tile a HelpNavigationListener with its own
 * index, 0 or 1, then passes both tiles to ViewHelper.initViews. The up arrow acts like back.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.fennotro.R;

import base.BaseActivity;

import app.listeners.HelpNavigationListener;

public class Help extends BaseActivity {

    public FrameLayout topicOneLayout, topicTwoLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558495);
        getSupportActionBar().setTitle(2132017649);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        topicOneLayout = (FrameLayout) findViewById(R.id.topicOneLayout);
        topicTwoLayout = (FrameLayout) findViewById(R.id.topicTwoLayout);

        // The index is the only thing that tells the listener which tile was tapped.
        topicOneLayout.setOnClickListener(new HelpNavigationListener(this, 0));
        topicTwoLayout.setOnClickListener(new HelpNavigationListener(this, 1));

        ViewHelper.initViews(topicOneLayout, topicTwoLayout);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
