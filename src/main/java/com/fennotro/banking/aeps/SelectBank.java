/*
 * Shows a searchable list of banks received as the serialized "BankList" extra, with
 * noRecordsFound shown when the list is empty. Without that extra, banks stays an empty list and
 * no adapter is set. Search clicks and query text go to listeners built with this activity.
 */
package com.fennotro.banking.aeps;

import com.fennotro.R;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import app.text2.MultiTypeListAdapter;

import app.actionbar.ClickHandler;
import base.BaseActivity;

import app.ui.listeners.SearchQueryListener;

import java.util.ArrayList;

public class SelectBank extends BaseActivity {

    public SearchView searchView;
    public ListView bankList;
    public RelativeLayout emptyView;
    public ArrayList banks;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Each call makes a new adapter over the given list, so repopulating replaces what was shown.
     * The empty view is reattached every time, so an empty list shows noRecordsFound.
     */
    public final void populateBankList(ArrayList banks) {
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, SelectBank.this, 2131558606, banks, 3);
        bankList.setAdapter(adapter);
        bankList.setEmptyView(emptyView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558542);
        banks = new ArrayList<>();
        getSupportActionBar().setTitle(2132018143);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        bankList = findViewById(R.id.bankList);
        emptyView = findViewById(R.id.noRecordsFound);

        searchView.setOnClickListener(new ClickHandler(this, 8));

        Intent intent = getIntent();
        if (intent.hasExtra("BankList")) {
            banks = (ArrayList) intent.getSerializableExtra("BankList");
            populateBankList(banks);
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(SelectBank.this, 1));
    }
}
