/*
 * A click listener for a beneficiary row whose adapter is hosted by an AEPSBeneficiaries screen.
 * Mode 0 opens AEPSSettlement with the BankAccount under the Beneficiary extra. Any other mode
 * shows a non-cancelable delete confirmation. Its yes and no buttons hand this listener to
 * ActionHandler and TaskDispatcher.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fennotro.R;
import com.fennotro.banking.aeps.AEPSBeneficiaries;
import com.fennotro.banking.aeps.AEPSSettlement;

import app.text2.ActionHandler;
import app.text2.MultiTypeListAdapter;
import app.text2.TaskDispatcher;
import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;
import app.network.BankAccount;

public final class ApproveRejectListener implements View.OnClickListener {
    /**
     * host is cast to AEPSBeneficiaries on each use, so an adapter hosted by any other type throws
     * ClassCastException here.
     */
    public final MultiTypeListAdapter activity;
    public final BankAccount beneficiary;
    public final int mode;

    public ApproveRejectListener(MultiTypeListAdapter activity, BankAccount beneficiary, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.beneficiary = beneficiary;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                Intent intent = new Intent((AEPSBeneficiaries) activity.host, AEPSSettlement.class);
                // This putExtra overload compiles only because BankAccount is Parcelable or
                // Serializable. The account travels under the key Beneficiary.
                intent.putExtra("Beneficiary", beneficiary);
                ((AEPSBeneficiaries) activity.host).startActivity(intent);
                break;

            default:
                AlertDialogBuilder builder = new AlertDialogBuilder((AEPSBeneficiaries) activity.host);
                builder.setTitle(
                        ((AEPSBeneficiaries) activity.host).getResources().getString(R.string.delete_beneficiary)
                );
                builder.setMessage(
                        ((AEPSBeneficiaries) activity.host).getResources().getString(R.string.are_sure_to_delete_beneficiary_)
                );
                builder.cancelable = false;
                builder.animationRes = R.style.AlertDialogTheme;
                builder.setPositiveButton(
                        ((AEPSBeneficiaries) activity.host).getResources().getString(R.string.yes),
                        R.drawable.check,
                        new ActionHandler(this, 3)
                );
                builder.setNegativeButton(
                        ((AEPSBeneficiaries) activity.host).getResources().getString(R.string.no),
                        R.drawable.cancel,
                        new TaskDispatcher(this, 1)
                );
                ActionCallback callback = builder.build();
                // build returns an ActionCallback whose animationView is set to FIT_CENTER before
                // show, so the dialog icon is scaled to fit its view.
                callback.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                callback.show();
                break;
        }
    }
}
