/*
 * Builds a static FAQ screen from string resources: six NamedList groups, each a heading with its
 * answer lines, handed to a RecordAdapter on the list view. Nothing is loaded from the network and
 * nothing changes after onCreate; the up arrow goes back through onBackPressed.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ListView;

import base.BaseActivity;

import java.util.ArrayList;

import app.network.RecordAdapter;
import app.network.NamedList;

public class FAQ extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558485);

        getSupportActionBar().setTitle(2132017557);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView FAQListView = (ListView) findViewById(2131362433);

        ArrayList<NamedList> groups = new ArrayList<>();

        // Only the first group has three answer lines; the other five have one each.
        ArrayList<String> listItems = new ArrayList<>();
        listItems.add(getResources().getString(2132017154));
        listItems.add(getResources().getString(2132017155));
        listItems.add(getResources().getString(2132017156));
        groups.add(new NamedList(getResources().getString(2132018046), listItems));

        // A new list is made for each group, which keeps each group's items separate even if
        // NamedList keeps the reference it receives.
        listItems = new ArrayList<>();
        listItems.add(getResources().getString(2132017157));
        groups.add(new NamedList(getResources().getString(2132018047), listItems));

        listItems = new ArrayList<>();
        listItems.add(getResources().getString(2132017158));
        groups.add(new NamedList(getResources().getString(2132018048), listItems));

        listItems = new ArrayList<>();
        listItems.add(getResources().getString(2132017159));
        groups.add(new NamedList(getResources().getString(2132018049), listItems));

        listItems = new ArrayList<>();
        // This answer is a format string filled with another string resource as its argument.
        listItems.add(getResources().getString(2132017160, getResources().getString(2132017240)));
        groups.add(new NamedList(getResources().getString(2132018050), listItems));

        listItems = new ArrayList<>();
        listItems.add(getResources().getString(2132017161));
        groups.add(new NamedList(getResources().getString(2132018051), listItems));

        // The adapter receives the groups in insertion order, so the headings appear in the order
        // they are added.
        RecordAdapter adapter = new RecordAdapter(2131558677, 1, this, groups);
        FAQListView.setAdapter(adapter);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
