/*
 * Renders one help entry passed in the "Help" extra as a serialized NamedList. Its name becomes
 * the action bar title, and its items fill the title view, the description view and a list of
 * point rows. Each point row is inflated, filled with HTML-rendered text and given a background
 * colour that alternates with the row index. Without the extra, the layout stays as inflated and
 * no title is set.
 */
package com.fennotro.settings;

import format.HtmlTagBuilder;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotro.R;

import base.BaseActivity;

import java.util.ArrayList;

import app.network.NamedList;

import compat.ColorCompat;

public class HelpDetails extends BaseActivity {

    public LinearLayout pointsContainer;
    public TextView titleView, descriptionView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558497);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        titleView = (TextView) findViewById(R.id.titleView);
        descriptionView = (TextView) findViewById(R.id.descriptionView);
        pointsContainer = (LinearLayout) findViewById(R.id.pointsContainer);

        Intent intent = getIntent();
        if(intent.hasExtra("Help")) {
            // The extra must deserialize to NamedList; any other serialized type makes this cast
            // throw.
            NamedList namedList = (NamedList) intent.getSerializableExtra("Help");
            getSupportActionBar().setTitle(namedList.name);
            ArrayList<String> items = namedList.items;

            // First entry is the title, last entry the description, the ones between are points
            String title = items.get(0);
            // items.get(0) above needs at least one entry. With a single entry, that entry is both
            // the title and the description.
            String description = (String) HtmlTagBuilder.getFromEnd(items, 1);
            // API 24 and later use the two-argument fromHtml; older devices fall back to the
            // one-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titleView.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                descriptionView.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
            } else {
                titleView.setText(Html.fromHtml(title));
                descriptionView.setText(Html.fromHtml(description));
            }

            View view;
            View layout;
            TextView textView;
            // The loop skips the first and last entries, so a list of five items gives points from
            // indices 1 to 3, and two items give none.
            for(int i = 1; i < items.size() - 1; i++) {
                String point = items.get(i);
                // Each row is inflated without a parent and then appended to pointsContainer in
                // list order.
                view = LayoutInflater.from(this).inflate(2131558664, null);
                textView = (TextView) view.findViewById(R.id.pointTextView);
                layout = view.findViewById(R.id.pointLayout);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(point, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(point));
                }

                int color;
                // Even indices get one colour and odd ones the other, so the first point (index 1)
                // takes the odd-index colour.
                if(i % 2 == 0) {
                    color = ColorCompat.getColor(HelpDetails.this, 2131099707);
                } else {
                    color = ColorCompat.getColor(HelpDetails.this, 2131099713);
                }

                layout.setBackgroundColor(color);
                pointsContainer.addView(view);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
