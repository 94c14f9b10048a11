/*
 * Lists the enabled services of types 1, 2 and 4 from HomeActivity.serviceStatus as shortcut rows,
 * rebuilding the list on every resume.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.network.ServiceStatus;
import app.text2.MultiTypeListAdapter;

import com.fennotro.HomeActivity;
import com.fennotro.R;

import base.BaseActivity;

import java.util.ArrayList;

public class AppShortcuts extends BaseActivity {
    public ListView shortcut_list;
    /**
     * Static, so it holds the adapter created by the most recent resume.
     */
    public static MultiTypeListAdapter shortcutAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558445);
        getSupportActionBar().setTitle(2132017244);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        shortcut_list = (ListView) findViewById(R.id.shortcutList);
        RelativeLayout empty_view = (RelativeLayout) findViewById(R.id.empty_layout);
        // The empty view is set once here, so any resume that finds no matching service shows
        // empty_layout.
        shortcut_list.setEmptyView(empty_view);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Rebuilt in onResume rather than onCreate, so changes to HomeActivity.serviceStatus
        // appear when the user returns to this screen.
        ArrayList list = new ArrayList<>();
        for(ServiceStatus services : (ArrayList<ServiceStatus>) HomeActivity.serviceStatus) {
            if(services.type.equals("1") || services.type.equals("2") || services.type.equals("4")) {
                if(services.status)
                    list.add(services);
            }
        }

        shortcutAdapter = new MultiTypeListAdapter(this, this, 2131558585, list, 21);
        shortcut_list.setAdapter(shortcutAdapter);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
