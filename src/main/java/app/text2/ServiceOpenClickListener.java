/*
 * Opens the Service screen for one operator when a view is clicked. The constructor keeps the
 * operator's id, name, image and ServiceStatus along with the AllServices activity, and onClick
 * puts them into an Intent and starts the activity from that screen.
 */
package app.text2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennotro.AllServices;
import com.fennotro.home.Service;

import app.network.ServiceStatus;

public final class ServiceOpenClickListener implements View.OnClickListener {
    public final AllServices services;
    public final String operatorId;
    public final String operatorName;
    public final ServiceStatus serviceStatus;
    public final String operatorImage;

    public ServiceOpenClickListener(AllServices allServices, String operatorId, String operatorName, ServiceStatus serviceStatus, String operatorImage) {
        this.services = allServices;
        this.operatorId = operatorId;
        this.operatorName = operatorName;
        this.serviceStatus = serviceStatus;
        this.operatorImage = operatorImage;
    }

    @Override
    public final void onClick(View view) {
        String operatorId = this.operatorId;
        String operatorName = this.operatorName;
        ServiceStatus serviceStatus = this.serviceStatus;
        String operatorImage = this.operatorImage;
        // The AllServices activity both builds and starts the Intent. The extra keys below are
        // what the receiving screen reads, so renaming one here without changing the reader breaks
        // the hand-off.
        Intent intent = new Intent(this.services, Service.class);
        intent.putExtra("OperatorID", operatorId);
        intent.putExtra("OperatorName", operatorName);
        intent.putExtra("ServiceStatus", serviceStatus);
        intent.putExtra("OperatorImage", operatorImage);
        this.services.startActivity(intent);
    }
}
