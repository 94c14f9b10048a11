/*
 * Shows the news lines handed in by the caller as a scrolling list, with an up arrow that acts
 * like back.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import app.text2.MultiTypeListAdapter;

import base.BaseActivity;

/**
 * The dashboard's news lines (the ticker), handed over as Labels under "NewsList" and shown as
 * HTML rows.
 */
public class NewsList extends BaseActivity {

    public ListView newsList;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        getSupportActionBar().setTitle(R.string.news);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        newsList = findViewById(R.id.newsList);

        // Without the extra the list stays an empty raw list, so the adapter still gets a non-null
        // source.
        ArrayList news = new ArrayList();
        if (getIntent().hasExtra("NewsList")) {
            news = (ArrayList) getIntent().getSerializableExtra("NewsList");
        }
        // Type 0 draws each Label as an HTML row between two colour stripes.
        newsList.setAdapter(new MultiTypeListAdapter(this, this, 2131558746, news, 0));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up goes through back, so it closes the screen the same way the system back does.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
