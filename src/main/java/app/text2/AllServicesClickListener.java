/*
 * Opens the tapped service from the AllServices screen. The listener keeps the screen, the row's
 * ServiceStatus and a kind number from construction, and reads them only when clicked.
 */
package app.text2;

import android.view.View;

import com.fennotro.AllServices;

import app.network.ServiceStatus;

public final class AllServicesClickListener implements View.OnClickListener {
    public final AllServices services;
    public final ServiceStatus item;
    public final int kind;

    public AllServicesClickListener(AllServices allServices, ServiceStatus serviceStatus, int kind) {
        this.kind = kind;
        this.services = allServices;
        this.item = serviceStatus;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ServiceStatus item = this.item;
        AllServices services = this.services;
        // Every kind, including unlisted ones, makes the same openService call with the same two
        // arguments, so the result of a click never depends on kind.
        switch (kind) {
            case 0:
                AllServices.openService(services, item);

                return;
            case 1:
                AllServices.openService(services, item);

                return;
            case 2:
                AllServices.openService(services, item);

                return;
            default:
                AllServices.openService(services, item);

        }
    }
}
