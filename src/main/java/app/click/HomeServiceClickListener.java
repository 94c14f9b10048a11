/*
 * Handles taps on home service tiles, and each listener pairs the fragment with one ServiceStatus
 * and a type. Every type except 3 calls HomeFragment.openServiceStatus with that status. Type 3
 * checks the service id against three ids and the matching flag in the shared
 * HomeActivity.serviceStatus before opening MoneyTransferDashboard. When the id matches but the
 * flag check fails, it falls back to openRequestCriteria.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.fennotro.HomeActivity;
import com.fennotro.banking.MoneyTransferDashboard;
import com.fennotro.ui.HomeFragment;

import app.network.ServiceStatus;

public final class HomeServiceClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final ServiceStatus status;
    public final int type;

    public HomeServiceClickListener(HomeFragment homeFragment, ServiceStatus serviceStatus, int type) {
        this.type = type;
        this.fragment = homeFragment;
        this.status = serviceStatus;
    }

    @Override
    public final void onClick(View view) {
        // Types 0, 1 and 2 and the default all do the same thing; only case 3 has its own logic.
        switch (this.type) {
            case 0:
                HomeFragment.openServiceStatus(this.fragment, this.status);
                return;
            case 1:
                HomeFragment.openServiceStatus(this.fragment, this.status);
                return;
            case 2:
                HomeFragment.openServiceStatus(this.fragment, this.status);
                return;
            case 3: {
                Intent intent;
                CardView card = HomeFragment.actionCard;
                // Services 9, 16 and 25 open the dashboard when enabled; other ids do nothing
                if (TextFieldUtils.isCode(9, this.status.serviceId)) {
                    // When the id matches but findStatus returns false, control leaves the if
                    // chain and reaches openRequestCriteria below instead of returning.
                    if (ServiceStatus.findStatus("DMT", HomeActivity.serviceStatus)) {
                        intent = new Intent(this.fragment.requireContext(), MoneyTransferDashboard.class);
                        // The tapped ServiceStatus is attached under the key ServiceStatus, the
                        // same way for all three services.
                        intent.putExtra("ServiceStatus", this.status);
                        this.fragment.startActivity(intent);
                        return;
                    }
                } else if (this.status.serviceId.equals(Integer.valueOf(16).toString())) {
                    if (ServiceStatus.findStatus("AePS", HomeActivity.serviceStatus)) {
                        intent = new Intent(this.fragment.requireContext(), MoneyTransferDashboard.class);
                        intent.putExtra("ServiceStatus", this.status);
                        this.fragment.startActivity(intent);
                        return;
                    }
                } else {
                    if (!TextFieldUtils.isCode(25, this.status.serviceId)) {
                        return;
                    }
                    if (ServiceStatus.findStatus("MATM", HomeActivity.serviceStatus)) {
                        intent = new Intent(this.fragment.requireContext(), MoneyTransferDashboard.class);
                        intent.putExtra("ServiceStatus", this.status);
                        this.fragment.startActivity(intent);
                        return;
                    }
                }
                // Example: serviceId "16" with findStatus("AePS", ...) returning false skips the
                // dashboard and lands here, passing the same status on.
                this.fragment.openRequestCriteria(this.status);
                return;
            }
            default:
                HomeFragment.openServiceStatus(this.fragment, this.status);
                return;
        }

    }
}
