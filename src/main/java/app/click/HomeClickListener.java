/*
 * Handles taps on the home screen, and the action depends on the type number fixed when the
 * listener is built. Types 0, 1 and 2, and any value not listed, store a social-link state on the
 * shared HomeFragment. They then send the same encrypted POST to ApiUrls.socialLinksUrl with an
 * empty parameter map and a progress flag of true. Type 5 opens the QR screen or a blocking
 * dialog, depending on two KYC checks. The remaining types start a fixed activity, and some of
 * them pass extras read from the fragment.
 */
package app.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.cardview.widget.CardView;
import androidx.datastore.preferences.protobuf.TextFieldUtils;
import androidx.fragment.app.FragmentActivity;

import com.fennotro.NewsList;
import com.fennotro.OffersActivity;
import com.fennotro.home.add_money.AddMoneyMenu;
import com.fennotro.home.add_money.AllQR;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.WalletSummary;
import com.fennotro.settings.Rewards;
import com.fennotro.ui.HomeFragment;

import dialogs.ActionCallback;
import dialogs.AlertDialogBuilder;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.text2.TaskDispatcher;
import app.text2.ViewActionHandler;

import java.util.HashMap;

/**
 * Pairs a fragment with an action code that never changes, so each listener always performs the
 * same action on every click.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int type;

    public HomeClickListener(HomeFragment homeFragment, int type) {
        this.type = type;
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        // Each case returns right after its action, so no case falls through. requireContext and
        // requireActivity throw IllegalStateException if the fragment is detached when the click
        // arrives.
        switch (this.type) {
            case 0: {
                HomeFragment homeFragment = this.fragment;
                // currentState is written before the request is built, so the fragment already
                // holds STATE_INSTAGRAM when send() runs. The other three social cases differ from
                // this one only in the constant they store.
                homeFragment.currentState = homeFragment.STATE_INSTAGRAM;
                Context context = this.fragment.requireContext();
                FragmentActivity activity = this.fragment.requireActivity();
                String url = ApiUrls.socialLinksUrl;
                // A new map is made on each click and left empty, so the request body carries no
                // fields from this listener.
                HashMap params = new HashMap();
                Boolean showProgress = Boolean.valueOf(true);
                new EncryptedPostRequest(context, activity, url, params, this.fragment, showProgress).send();
                return;
            }
            case 1: {
                HomeFragment homeFragment = this.fragment;
                homeFragment.currentState = homeFragment.STATE_WHATSAPP;
                Context context = this.fragment.requireContext();
                FragmentActivity activity = this.fragment.requireActivity();
                String url = ApiUrls.socialLinksUrl;
                HashMap params = new HashMap();
                Boolean showProgress = Boolean.valueOf(true);
                new EncryptedPostRequest(context, activity, url, params, this.fragment, showProgress).send();
                return;
            }
            case 2: {
                HomeFragment homeFragment = this.fragment;
                homeFragment.currentState = homeFragment.STATE_YOUTUBE;
                Context context = this.fragment.requireContext();
                FragmentActivity activity = this.fragment.requireActivity();
                String url = ApiUrls.socialLinksUrl;
                HashMap params = new HashMap();
                Boolean showProgress = Boolean.valueOf(true);
                new EncryptedPostRequest(context, activity, url, params, this.fragment, showProgress).send();
                return;
            }
            // Types 3, 4, 6, 8, 9 and 10 start their screen through the fragment with no extras.
            case 3: {
                Context context = this.fragment.requireContext();
                this.fragment.startActivity(new Intent(context, AddMoneyMenu.class));
                return;
            }
            case 4: {
                Context context = this.fragment.requireContext();
                this.fragment.startActivity(new Intent(context, TransactionHistory.class));
                return;
            }
            case 5: {
                // The QR screen opens only when both kycStatus and eKycStatus pass TextFieldUtils.u with 2;
                // if either fails, a dialog is shown and nothing is started.
                if (TextFieldUtils.isCode(2, AppHelper.session.kycStatus) && TextFieldUtils.isCode(2, AppHelper.session.ekycStatus)) {
                    Context context = this.fragment.requireContext();
                    Intent intent = new Intent(context, AllQR.class);
                    // Both extras are read from walletEnabled and summaryEnabled at the moment of
                    // the click, not when the listener was built.
                    intent.putExtra("icici_bank_qr", this.fragment.walletEnabled);
                    intent.putExtra("razorpay_qr", this.fragment.summaryEnabled);
                    this.fragment.startActivity(intent);
                    return;
                }
                CardView card = HomeFragment.actionCard;
                FragmentActivity activity = this.fragment.requireActivity();
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                alertDialogBuilder.setTitle(this.fragment.getResources().getString(2132017680));
                alertDialogBuilder.setMessage(this.fragment.getResources().getString(2132018056));
                // The dialog is marked not cancelable. The positive and negative buttons both hand
                // the fragment to their handlers with the code 17, each in its own handler class.
                alertDialogBuilder.cancelable = false;
                alertDialogBuilder.animationRes = 2131951630;
                alertDialogBuilder.setPositiveButton(this.fragment.getResources().getString(2132018279), 2131230995, new TaskDispatcher(this.fragment, 17));
                alertDialogBuilder.setNegativeButton(this.fragment.getResources().getString(2132017324), 2131231001, new ViewActionHandler(this.fragment, 17));
                // build() returns the dialog, whose animationView is set to FIT_CENTER before
                // show() displays it.
                ActionCallback dialog = alertDialogBuilder.build();
                dialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                dialog.show();
                return;
            }
            case 6: {
                Context context = this.fragment.requireContext();
                this.fragment.startActivity(new Intent(context, WalletSummary.class));
                return;
            }
            case 7: {
                Context context = this.fragment.requireContext();
                Intent intent = new Intent(context, NewsList.class);
                // The fragment's notificationList is read at click time and travels under the key
                // NewsList.
                intent.putExtra("NewsList", this.fragment.notificationList);
                this.fragment.startActivity(intent);
                return;
            }
            case 8: {
                Context context = this.fragment.requireContext();
                this.fragment.startActivity(new Intent(context, OffersActivity.class));
                return;
            }
            case 9: {
                Context context = this.fragment.requireContext();
                this.fragment.startActivity(new Intent(context, Rewards.class));
                return;
            }
            case 10: {
                Context context = this.fragment.requireContext();
                this.fragment.startActivity(new Intent(context, ReferAndEarn.class));
                return;
            }
            // Any type outside 0 to 10, including negatives, ends here and sends the request with
            // STATE_FACEBOOK. An unknown code therefore never fails; it triggers this request
            // instead.
            default: {
                HomeFragment homeFragment = this.fragment;
                homeFragment.currentState = homeFragment.STATE_FACEBOOK;
                Context context = this.fragment.requireContext();
                FragmentActivity activity = this.fragment.requireActivity();
                String url = ApiUrls.socialLinksUrl;
                HashMap params = new HashMap();
                Boolean showProgress = Boolean.valueOf(true);
                new EncryptedPostRequest(context, activity, url, params, this.fragment, showProgress).send();
                return;
            }
        }

    }
}
