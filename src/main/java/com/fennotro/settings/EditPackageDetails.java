/*
 * Lists the PackageDetails of one service, replaces single entries returned under the
 * "PackageDetails" key that EditCommission sets, and returns the whole list. onCreate acts only
 * when ServiceID, PackageList and ServiceName are all present; otherwise the list stays empty and
 * no adapter is attached. onActivityResult swaps in a returned entry by matching id, and
 * onProceedClick sends the list and service ID back as the result EditPackage.onActivityResult
 * reads.
 */
package com.fennotro.settings;

import ui.ViewHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import base.BaseActivity;

import java.util.ArrayList;

import app.network.PackageDetails;

import app.listeners.PackageDetailsAdapter;

public class EditPackageDetails extends BaseActivity {

    public Button proceedButton;
    public ListView detailsListView;

    public ArrayList <PackageDetails> packageList = new ArrayList<>();
    /**
     * Returned unchanged with the list so EditPackage can find the group the list belongs to.
     */
    public String serviceId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558480);

        getSupportActionBar().setTitle(2132017500);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        detailsListView = (ListView) findViewById(2131362430);
        proceedButton = (Button) findViewById(2131361975);

        Intent intent = getIntent();
        if(intent.hasExtra("ServiceID") && intent.hasExtra("PackageList") && intent.hasExtra("ServiceName")) {

            serviceId = intent.getStringExtra("ServiceID");
            String serviceName = intent.getStringExtra("ServiceName");
            packageList = (ArrayList<PackageDetails>) intent.getSerializableExtra("PackageList");

            getSupportActionBar().setTitle(serviceName);

            PackageDetailsAdapter adapter = new PackageDetailsAdapter(EditPackageDetails.this, this, packageList);
            detailsListView.setAdapter(adapter);
        }

        ViewHelper.applyRipple(proceedButton);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1111 are handled; others are passed to super and otherwise
        // ignored.
        if (requestCode == 1111) {
            if(resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    PackageDetails updatedPackage = (PackageDetails) data.getSerializableExtra("PackageDetails");
                    String gettingId = updatedPackage.id;
                    int position = -1;
                    // Entries are matched by id, and the first match is replaced.
                    for (int i = 0; i < packageList.size(); i++) {
                        if (packageList.get(i).id.equals(gettingId)) {
                            position = i;
                            break;
                        }
                    }
                    // A returned entry whose id is not in the list is dropped and the adapter is
                    // not notified.
                    if (position > -1) {
                        packageList.set(position, updatedPackage);
                        ((PackageDetailsAdapter) detailsListView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        }
    }


    public void onProceedClick(View view) {
        // With an empty list the button does nothing and the screen stays open.
        if(packageList.size() > 0) {
            Intent intent = new Intent(this, EditPackage.class);
            intent.putExtra("PackageList", packageList);
            intent.putExtra("ServiceID", serviceId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
