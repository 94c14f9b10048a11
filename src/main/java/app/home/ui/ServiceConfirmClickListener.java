/*
 * Drives the promocode row on the service confirmation screen. Id 0 opens the promocode picker
 * with the trimmed amount and operator id, under request code 1234. Any other id blanks the
 * applied code's id, code and description views, hides their container and shows the learn-more
 * link again.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.home.SelectPromocode;
import com.fennotro.home.ServiceConfirm;

public final class ServiceConfirmClickListener implements View.OnClickListener {

    public final int id;
    public final ServiceConfirm activity;

    public ServiceConfirmClickListener(ServiceConfirm serviceConfirm, int id) {
        this.id = id;
        this.activity = serviceConfirm;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ServiceConfirm serviceConfirm = this.activity;
        switch (this.id) {
            case 0:
                Intent intent = new Intent(serviceConfirm, SelectPromocode.class);
                intent.putExtra("recharge_amount", serviceConfirm.amountInput.getText().toString().trim());
                intent.putExtra("operator_id", serviceConfirm.operatorId);
                // Unlike the DTH and prepaid confirm screens, no service id is passed to the
                // picker here.
                serviceConfirm.startActivityForResult(intent, 1234);
                return;
            default:
                serviceConfirm.promocodeIdView.setText("");
                serviceConfirm.promocodeView.setText("");
                serviceConfirm.promocodeDescriptionView.setText("");
                serviceConfirm.promocodeContainer.setVisibility(View.GONE);
                serviceConfirm.learnMoreLink.setVisibility(View.VISIBLE);
                return;
        }
    }
}
