/*
 * Shows the DTH box packages passed in as the serializable "PackageList" extra, using the package
 * row layout and adapter type 10. The search box goes to SearchQueryListener with id 5. Without
 * the extra, no adapter is set and nothing is listed.
 */
package com.fennotro.home;

import com.fennotro.R;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import app.text2.MultiTypeListAdapter;

import base.BaseActivity;

import app.ui.listeners.SearchQueryListener;

import app.home.ui.NamedValue;

import java.util.ArrayList;

public class SelectDTHBoxPackage extends BaseActivity {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    public ArrayList<NamedValue> packages = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dth_box_package);
        getSupportActionBar().setTitle(R.string.select_package);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);

        searchView.setOnClickListener(view -> searchView.setIconified(false));

        Intent intent = getIntent();

        if (intent.hasExtra("PackageList")) {
            // The extra is cast without a check and must be an ArrayList of NamedValue.
            packages = (ArrayList<NamedValue>) intent.getSerializableExtra("PackageList");
            populateList(packages);
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 5));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void populateList(ArrayList<NamedValue> packages) {
        // The adapter is rebuilt from the list passed in, and emptyView appears when that list is
        // empty.
        MultiTypeListAdapter locationAdapter = new MultiTypeListAdapter(this, SelectDTHBoxPackage.this, R.layout.layout_dth_box_package, packages, 10);
        listView.setAdapter(locationAdapter);
        listView.setEmptyView(emptyView);
    }
}
