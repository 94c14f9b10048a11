/*
 * Drives the promocode row on the prepaid confirmation screen. Id 0 opens the promocode picker
 * with the trimmed amount, operator id and service id, under request code 1234. Any other id
 * removes an applied code: it blanks the code's id, code and description views, hides the applied
 * row and shows the promo link again.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.SelectPromocode;

public final class MobilePrepaidConfirmClickListener implements View.OnClickListener {

    public final int id;
    public final MobilePrepaidConfirm activity;

    public MobilePrepaidConfirmClickListener(MobilePrepaidConfirm mobilePrepaidConfirm, int id) {
        this.id = id;
        this.activity = mobilePrepaidConfirm;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MobilePrepaidConfirm mobilePrepaidConfirm = this.activity;
        switch (this.id) {
            case 0:
                Intent intent = new Intent(mobilePrepaidConfirm, SelectPromocode.class);
                intent.putExtra("recharge_amount", mobilePrepaidConfirm.amountField.getText().toString().trim());
                intent.putExtra("operator_id", mobilePrepaidConfirm.operatorId);
                // The service id comes from the screen's serviceStatus rather than a fixed value
                // as on the DTH confirm screen.
                intent.putExtra("service_id", mobilePrepaidConfirm.serviceStatus.serviceId);
                mobilePrepaidConfirm.startActivityForResult(intent, 1234);
                return;
            default:
                mobilePrepaidConfirm.promoIdView.setText("");
                mobilePrepaidConfirm.promoCodeView.setText("");
                mobilePrepaidConfirm.promoDescriptionView.setText("");
                mobilePrepaidConfirm.promoLayout.setVisibility(View.GONE);
                mobilePrepaidConfirm.promoLink.setVisibility(View.VISIBLE);
                return;
        }
    }
}
