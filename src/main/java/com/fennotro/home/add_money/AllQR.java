/*
 * Builds a tabbed QR screen whose pages depend on the launching intent. Each enabled boolean extra
 * adds one tab and one fragment in the same order. The finished fragment list and its size go to
 * QrPagerAdapter. Pager swipes move the selected tab, and tab selections go to TabSelectedListener
 * together with this activity. The shortcut row is wired once in onCreate.
 */
package com.fennotro.home.add_money;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fennotro.R;
import com.google.android.material.tabs.TabLayout;

import app.actionbar.ClickHandler;
import app.home.listeners.QrPagerAdapter;
import app.home.listeners.TabSelectedListener;
import app.payment.ui.IciciQrFragment;
import app.upi.ui.UpiQrFragment;

import base.BaseActivity;

import java.util.ArrayList;

/**
 * The retailer's QR codes to collect payments into the wallet, one tab each: the bank QR (extra icici_bank_qr) and
 * the UPI ID QR (extra razorpay_qr). The row at the bottom pins a "My QR" shortcut (ClickHandler kind 17), drawn from
 * qrImageView.
 */
public class AllQR extends BaseActivity {

    /**
     * Static, so one field is shared by every instance of this screen; each onCreate overwrites it
     * with the tab bar of the newest layout.
     */
    public static TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView qrImageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_qr);

        getSupportActionBar().setTitle(R.string.my_qr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabLayout = findViewById(R.id.qrTabLayout);
        viewPager = findViewById(R.id.qrViewPager);
        qrImageView = findViewById(R.id.qrShortcutIcon);
        LinearLayout shortcutLayout = findViewById(R.id.qrShortcutLayout);

        // Tabs and pages are added in one order, so a tab's position is its page's index.
        Intent intent = getIntent();
        // If neither extra is true, this list stays empty: the adapter count is then 0 and no tab
        // is added.
        ArrayList<Object> fragments = new ArrayList<>();
        if (intent.getBooleanExtra("icici_bank_qr", false)) {
            tabLayout.addTab(tabLayout.newTab().setText(R.string.bank_qr));
            fragments.add(new IciciQrFragment());
        }
        if (intent.getBooleanExtra("razorpay_qr", false)) {
            tabLayout.addTab(tabLayout.newTab().setText(R.string.upi_qr));
            fragments.add(new UpiQrFragment());
        }

        QrPagerAdapter adapter = new QrPagerAdapter(getSupportFragmentManager());
        adapter.fragments = fragments;
        // The count is copied from the finished list, so it has to be set after every page has
        // been added or the pager would report a different number of pages than the list holds.
        adapter.count = fragments.size();
        viewPager.setAdapter(adapter);
        // This listener covers only the pager-to-tab direction; the opposite direction is handled
        // by the tab listener below.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));

        shortcutLayout.setOnClickListener(new ClickHandler(this, 17));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
