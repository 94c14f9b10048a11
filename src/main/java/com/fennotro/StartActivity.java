/*
 * Shows a three-page onboarding pager with linked tab indicators and skip and next buttons, and
 * records that the app has been opened. Page changes go to StartPageChangeListener with the same
 * page list. Both buttons share StartClickListener, told apart by the values 0 and 1.
 */
package com.fennotro;

import ui.ViewHelper;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.text2.ImagePagerAdapter;
import app.text2.StartClickListener;
import app.text2.OnboardingPage;
import app.text2.StartPageChangeListener;

import base.BaseActivity;

import java.util.ArrayList;

public class StartActivity extends BaseActivity {

    public ViewPager viewPager;
    public AppCompatButton skipButton, nextButton;
    public TabLayout tabLayout;

    public static final int DEFAULT_PAGE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        viewPager = findViewById(R.id.viewPager);
        skipButton = findViewById(R.id.skipButton);
        nextButton = findViewById(R.id.nextButton);
        tabLayout = findViewById(R.id.tabLayout);

        ArrayList<OnboardingPage> models = new ArrayList<>();
        // The third OnboardingPage argument is a raw resource id literal, so it holds only for the
        // resource table it was built against.
        models.add(new OnboardingPage(getResources().getString(R.string.bill_payments), getResources().getString(R.string.bill_payments_desc),
                2131951627));
        models.add(new OnboardingPage(getResources().getString(R.string.wallet), getResources().getString(R.string.wallet_desc),
                2131951628));
        models.add(new OnboardingPage(getResources().getString(R.string.cashback), getResources().getString(R.string.cashback_desc),
                2131951629));

        // Adapter fields are set directly, and before setAdapter, because the pager reads the item
        // count as soon as it receives the adapter.
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        adapter.context = this;
        adapter.items = models;
        viewPager.setAdapter(adapter);

        // Called after setAdapter so the tab row builds one tab for each adapter page.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new StartPageChangeListener(this, models));

        skipButton.setOnClickListener(new StartClickListener(this, 0));
        nextButton.setOnClickListener(new StartClickListener(this, 1));

        // The first-open flag is cleared as soon as this screen is created, not when the user
        // finishes or skips. commit writes it synchronously.
        SharedPreferences.Editor editor = getSharedPreferences("app_open_pref", MODE_PRIVATE).edit();
        editor.putBoolean("is_first_app_open", false);
        editor.commit();

        ViewHelper.applyTouchEffect(nextButton, skipButton);
    }
}
