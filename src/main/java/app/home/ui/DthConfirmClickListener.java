/*
 * Drives the promocode row on the DTH confirmation screen. Id 0 opens the promocode picker with
 * the trimmed amount, the operator id and service id "4", under request code 1234. Any other id
 * removes an applied code: it clears three text views, hides the applied row and shows the
 * operator details again.
 */
package app.home.ui;

import android.content.Intent;
import android.view.View;

import com.fennotro.home.DTHConfirm;
import com.fennotro.home.SelectPromocode;

public final class DthConfirmClickListener implements View.OnClickListener {

    public final int id;
    public final DTHConfirm activity;

    public DthConfirmClickListener(DTHConfirm dTHConfirm, int id) {
        this.id = id;
        this.activity = dTHConfirm;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DTHConfirm dTHConfirm = this.activity;
        switch (this.id) {
            case 0:
                Intent intent = new Intent(dTHConfirm, SelectPromocode.class);
                intent.putExtra("recharge_amount", dTHConfirm.edtAmount.getText().toString().trim());
                intent.putExtra("operator_id", dTHConfirm.operator_id);
                Integer num = 4;
                intent.putExtra("service_id", num.toString());
                dTHConfirm.startActivityForResult(intent, 1234);
                return;
            default:
                // Blanking these three views undoes a picked code, so the screen looks as it did
                // before any code was applied.
                dTHConfirm.tvPromocode.setText("");
                dTHConfirm.tvAppliedPromocode.setText("");
                dTHConfirm.tvPromocodeDesc.setText("");
                dTHConfirm.llAppliedPromocode.setVisibility(View.GONE);
                dTHConfirm.txtViewOperatorDetails.setVisibility(View.VISIBLE);
                return;
        }
    }
}
