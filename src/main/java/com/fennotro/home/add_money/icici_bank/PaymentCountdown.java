/*
 * Shows a pending collect payment: the amount, payment ID, app name and app logo passed in by the
 * intent, under a five-minute countdown whose end is handled by an ActionHandler. The open-app
 * button appears only when a package extra is supplied, and onOpenAppClick uses that package
 * either to launch the app or to open its store page.
 */
package com.fennotro.home.add_money.icici_bank;

import cn.iwgang.countdownview.CountdownTask;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.fennotro.R;

import app.text2.ActionHandler;
import app.text2.ApiConfig;

import base.BaseActivity;

import app.network.AppHelper;

public class PaymentCountdown extends BaseActivity {
    public TextView amountText;
    public TextView upiIdText;
    public TextView appNameText;
    public ImageView appLogoView;
    public Button openAppButton;
    public String packageName;
    public CountdownView countdownView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_countdown);

        getSupportActionBar().setTitle(R.string.payment_collection);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        countdownView = findViewById(R.id.countdownView);
        amountText = findViewById(R.id.amountText);
        upiIdText = findViewById(R.id.upiIdText);
        appLogoView = findViewById(R.id.appLogoView);
        appNameText = findViewById(R.id.appNameText);
        openAppButton = findViewById(R.id.openAppButton);
        openAppButton.setVisibility(View.GONE);

        // Starts a five-minute (300000 ms) countdown, replacing any running timer
        CountdownView view = countdownView;
        CountdownTask timer = view.timer;
        if (timer != null) {
            timer.stop();
            view.timer = null;
        }
        long interval;
        // With milliseconds shown, the full time is drawn at once and the view ticks every 10 ms;
        // otherwise the task ticks once per second.
        if (view.showMillisecond) {
            view.updateShow(300000L);
            interval = 10L;
        } else {
            interval = 1000L;
        }
        view.timer = new CountdownTask(view, 300000L, interval);
        view.timer.start();

        Intent intent = getIntent();
        // All four extras must be present; if any is missing, every label keeps its layout text
        // and the button stays hidden.
        if (intent.hasExtra("Amount") && intent.hasExtra("app") && intent.hasExtra("img") && intent.hasExtra("UPIID")) {

            String amount = intent.getStringExtra("Amount");
            amountText.setText(getResources().getString(R.string.rupees) + " " + amount);

            String upiid = intent.getStringExtra("UPIID");
            upiIdText.setText(upiid);

            String app = intent.getStringExtra("app");
            appNameText.setText(app);

            String img = intent.getStringExtra("img");
            // The logo URL is the configured base URL followed by qr/ and the image name, so img
            // "abc.png" gives baseUrl + "qr/abc.png".
            String finalURL = ApiConfig.baseUrl + "qr/" + img;
            AppHelper.loadImage(this, appLogoView, finalURL);

            if (intent.hasExtra("package")) {
                packageName = intent.getStringExtra("package");
                openAppButton.setText(getResources().getString(R.string.open_app_to_pay, app));
                openAppButton.setVisibility(View.VISIBLE);
            }
        }

        countdownView.setOnCountdownEndListener(new ActionHandler(this, 10));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onOpenAppClick(View v) {
        // When the app is not installed, its store page is opened through a market link. Any
        // exception from starting either activity, such as no activity handling the link, is
        // printed and otherwise ignored.
        boolean installed = AppHelper.isPackageInstalled(this, packageName);
        try {
            if (installed) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse("market://details?id=" + packageName));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
