/*
 * Decides from the passed ServiceStatus which tile groups to show, draws the tiles, then refines
 * them from two server replies. A permissions call reports the DMT wallet rights through onFlags,
 * which rebuilds the tiles. An AEPS login check on every resume updates aepsLoginEnabled through
 * onValueChanged. The visibility flags are set once in onCreate and read later by onResume and the
 * options menu, so they must be set before either runs.
 */
package com.fennotro.banking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.R;
import com.fennotro.banking.dmt.DMTCharges;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import app.internal.ApiTask2;
import app.network.ApiUrls;
import app.network.CodeMessage;
import app.network.PermissionsListener;
import app.network.ServiceStatus;
import app.network.ValueChangeListener;

import base.BaseActivity;

import clicks.DashboardClickListener;

import ui.ViewHelper;

/**
 * Hub of an active banking service, opened from its home tile with the "ServiceStatus" extra:
 * money transfer (service 9) shows the remittance tiles, AePS and mATM the AePS tiles; a tile's
 * title picks its screen in DashboardClickListener. The menu opens the DMT charges.
 */
public class MoneyTransferDashboard extends BaseActivity implements PermissionsListener, ValueChangeListener {

    /**
     * Null when the activity was started without the extra.
     */
    public ServiceStatus serviceStatus;
    /**
     * Whether today's AEPS login is done (the server's login_status "1"): the AEPS tile then opens
     * the AEPS menu, else the login. Checked again each time the screen shows.
     */
    public Boolean aepsLoginEnabled = false;
    /** The DMT wallet credit and debit rights of a distributor, handed on to the funds transfer. */
    public boolean showOptionA = false, showOptionB = false;
    /**
     * Money transfer is service 9 and every other service counts as AEPS. When a status is passed,
     * exactly one of these is true; without one, both are.
     */
    public boolean showRemittance, showAeps;

    public TextView remittanceTitle, aepsTitle;
    public GridLayout remittanceGrid, aepsGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_dashboard);

        getSupportActionBar().setTitle(R.string.dmt_money_transfer_hub);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        remittanceTitle = findViewById(R.id.remittanceTitle);
        remittanceGrid = findViewById(R.id.remittanceGrid);
        aepsTitle = findViewById(R.id.aepsTitle);
        aepsGrid = findViewById(R.id.aepsGrid);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.serviceName);
        }
        // Without the extra both groups are shown.
        showRemittance = serviceStatus == null || TextFieldUtils.isCode(9, serviceStatus.serviceId);
        showAeps = serviceStatus == null || !TextFieldUtils.isCode(9, serviceStatus.serviceId);
        remittanceTitle.setVisibility(showRemittance ? View.VISIBLE : View.GONE);
        remittanceGrid.setVisibility(showRemittance ? View.VISIBLE : View.GONE);
        aepsTitle.setVisibility(showAeps ? View.VISIBLE : View.GONE);
        aepsGrid.setVisibility(showAeps ? View.VISIBLE : View.GONE);

        // This first draw happens before the rights are known, so funds transfer is left out until
        // onFlags draws again.
        showTiles();

        // The funds transfer tile waits for the DMT wallet rights (onFlags).
        if (showRemittance) {
            // An AEPS hub skips this call, since the funds transfer tile belongs only to the
            // remittance group.
            new ApiTask2(this, this, this, 26, 0).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked again on every return, so a login just done on the AEPS login screen counts.
        if (showAeps) {
            new EncryptedPostRequest(this, this, ApiUrls.AEPS_LOGIN_INSTRUCTION, new HashMap<>(), this, false).send();
        }
    }

    @Override
    public void onValueChanged(String result, boolean isError) {
        // An error, or a reply that fails to parse, keeps the last known value. A missing
        // login_status reads as "" and turns the flag off.
        if (!isError) {
            try {
                JSONObject object = new JSONObject(result);
                aepsLoginEnabled = object.optString("login_status").equals("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFlags(Boolean credit, Boolean debit, Boolean createPackage, Boolean editPackage, Boolean dmtCredit, Boolean dmtDebit) {
        // Of the six rights only the two DMT wallet ones matter here; either one alone brings back
        // the funds transfer tile.
        showOptionA = dmtCredit;
        showOptionB = dmtDebit;
        showTiles();
    }

    /** Lays out the tiles of both groups again; funds transfer only with a DMT wallet right. */
    public void showTiles() {
        // Clearing first keeps a second call from appending a duplicate set of tiles.
        remittanceGrid.removeAllViews();
        aepsGrid.removeAllViews();

        ArrayList<CodeMessage> remittance = new ArrayList<>();
        remittance.add(new CodeMessage(R.drawable.ic_dmt_tile, getResources().getString(R.string.remitter)));
        remittance.add(new CodeMessage(R.drawable.ic_dmt_tile, getResources().getString(R.string.remittance_transaction_history)));
        remittance.add(new CodeMessage(R.drawable.ic_dmt_tile, getResources().getString(R.string.dmt_wallet_summary)));
        remittance.add(new CodeMessage(R.drawable.ic_dmt_tile, getResources().getString(R.string.dispute_summary)));
        // Example: dmtCredit true and dmtDebit false gives six remittance tiles, with funds
        // transfer fifth; both false gives five.
        if (showOptionA || showOptionB) {
            remittance.add(new CodeMessage(R.drawable.ic_dmt_tile, getResources().getString(R.string.funds_tranfer)));
        }
        remittance.add(new CodeMessage(R.drawable.ic_dmt_tile, getResources().getString(R.string.add_money_request)));
        for (CodeMessage item : remittance) {
            addTile(remittanceGrid, item, 0);
        }

        ArrayList<CodeMessage> aeps = new ArrayList<>();
        aeps.add(new CodeMessage(R.drawable.ic_dmt_tile, getResources().getString(R.string.aeps)));
        aeps.add(new CodeMessage(R.drawable.ic_dmt_tile, getResources().getString(R.string.string_03ff)));
        aeps.add(new CodeMessage(R.drawable.ic_dmt_tile, getResources().getString(R.string.remittance_transaction_history)));
        aeps.add(new CodeMessage(R.drawable.ic_dmt_tile, getResources().getString(R.string.dmt_wallet_summary)));
        // The AEPS group always has the same four tiles. Two share their titles with remittance
        // tiles, and only the group number passed here (1 against 0) sets them apart.
        for (CodeMessage item : aeps) {
            addTile(aepsGrid, item, 1);
        }
    }

    public void addTile(GridLayout grid, CodeMessage item, int type) {
        // The tile is inflated with the grid as parent but not attached, so it gets the grid's
        // layout params; it is added explicitly at the end.
        View tile = LayoutInflater.from(this).inflate(R.layout.dmt_dashboard_tile, grid, false);
        ImageView icon = tile.findViewById(R.id.dmtTileIcon);
        TextView title = tile.findViewById(R.id.dmtTileTitle);
        // Here the CodeMessage code holds the drawable id and the message holds the tile title.
        icon.setImageResource(item.code);
        title.setText(item.message);
        tile.setOnClickListener(new DashboardClickListener(this, item, type));
        ViewHelper.applyPressEffect(tile);
        grid.addView(tile);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu creation follows onCreate, so showRemittance is already set; an AEPS hub gets no
        // charges menu.
        if (showRemittance) {
            getMenuInflater().inflate(R.menu.menu_money_transfer_dashboard, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menuDmtCharges) {
            startActivity(new Intent(this, DMTCharges.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
