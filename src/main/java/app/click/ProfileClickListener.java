/*
 * Handles taps on profile screen items, and each listener is fixed to one ProfileFragment and a
 * type code. Types 0 to 3 and 6 start a screen with no extras. Type 4 shows a confirmation dialog,
 * type 5 asks AppHelper for an in-app review, and any other code opens ResetPINVerifyOTP.
 */
package app.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.fennotro.profile.ChangePIN;
import com.fennotro.profile.ChangePassword;
import com.fennotro.profile.Profile;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.profile.ResetPINVerifyOTP;
import com.fennotro.settings.AppSettings;
import com.fennotro.ui.ProfileFragment;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import app.network.AppHelper;
import app.text2.ActionHandler;
import app.text2.ViewActionHandler;

public final class ProfileClickListener implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final int type;

    public ProfileClickListener(ProfileFragment profileFragment, int type) {
        this.type = type;
        this.fragment = profileFragment;
    }

    @Override
    public final void onClick(View view) {
        // Every case returns after its action. requireContext throws IllegalStateException if a
        // click arrives after the fragment is detached.
        switch (this.type) {
            case 0:
                this.fragment.startActivity(new Intent(this.fragment.requireContext(), Profile.class));
                return;
            case 1:
                this.fragment.startActivity(new Intent(this.fragment.requireContext(), ChangePassword.class));
                return;
            case 2:
                this.fragment.startActivity(new Intent(this.fragment.requireContext(), ChangePIN.class));
                return;
            case 3:
                this.fragment.startActivity(new Intent(this.fragment.requireContext(), ReferAndEarn.class));
                return;
            case 4: {
                int defaultValue = ProfileFragment.defaultValue;
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this.fragment.requireActivity());
                // The title and the positive button share one string resource, and the dialog is
                // not cancelable. The positive button goes to ActionHandler with code 21 and the
                // negative one to ViewActionHandler with code 18.
                alertDialogBuilder.setTitle(this.fragment.getResources().getString(2132017698));
                alertDialogBuilder.setMessage(this.fragment.getResources().getString(2132017256));
                alertDialogBuilder.cancelable = false;
                alertDialogBuilder.animationRes = 2131951636;
                alertDialogBuilder.setPositiveButton(this.fragment.getResources().getString(2132017698), 2131231041, new ActionHandler(this.fragment, 21));
                alertDialogBuilder.setNegativeButton(this.fragment.getResources().getString(2132017866), 2131231001, new ViewActionHandler(this.fragment, 18));
                // build() returns the dialog, whose animationView is set to FIT_CENTER before
                // show() displays it.
                ActionCallback dialog = alertDialogBuilder.build();
                dialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                dialog.show();
                return;
            }
            case 5: {
                Context context = this.fragment.requireContext();
                // Passes the activity, the context and true, the same call that
                // SettingsClickListener makes for its review row.
                AppHelper.requestReview(this.fragment.requireActivity(), context, Boolean.valueOf(true));
                return;
            }
            case 6:
                this.fragment.startActivity(new Intent(this.fragment.requireContext(), AppSettings.class));
                return;
            // Any code outside 0 to 6, including negatives, opens ResetPINVerifyOTP.
            default:
                this.fragment.startActivity(new Intent(this.fragment.requireContext(), ResetPINVerifyOTP.class));
                return;
        }

    }
}
