/*
 * Loads the page named by the intent into an in-app WebView, with the action bar titled from the
 * intent. Back steps through the page history before closing, while up closes at once.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import base.BaseActivity;

/**
 * Shows one web page inside the app: the terms, the privacy policy and the other information
 * pages. Callers pass the page's "Title" and "Url".
 */
public class WebViewActivity extends BaseActivity {

    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        webView = findViewById(R.id.webView);

        Intent intent = getIntent();
        getSupportActionBar().setTitle(intent.getStringExtra("Title"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Links open inside this screen rather than in a browser
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Without a Url extra the WebView stays blank.
        if (intent.hasExtra("Url")) {
            webView.loadUrl(intent.getStringExtra("Url"));
        }
    }

    // Back walks the page history first
    @Override
    public final void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Returning true marks the up event as handled.
        finish();
        return true;
    }
}
