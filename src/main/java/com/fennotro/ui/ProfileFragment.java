/*
 * Shows the signed-in user's profile. On view creation it fills the name, user code, role and
 * wallet texts from AppHelper.session, then starts an ApiTask with this fragment as callback
 * target. It wires eight clickable views to ProfileClickListener, each with its own index, and
 * shows the Refer & Earn row only when HomeActivity.serviceStatus lists that service. When onDone
 * fires, it loads the session logo into profileImage, using the context field to skip the work
 * once detached.
 */
package com.fennotro.ui;

import app.internal.ApiTask;

import ui.ViewHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennotro.HomeActivity;
import com.fennotro.R;

import app.text2.ApiConfig;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import app.network.ServiceStatus;
import app.network.LogoLoadable;

import app.click.ProfileClickListener;

public class ProfileFragment extends Fragment implements LogoLoadable, ValueChangeListener {

    public ImageView profileImage;
    public TextView nameText, userCodeText, roleText, helpText, walletText;
    public RelativeLayout profileLayout, ordersLayout, walletLayout, settingsLayout, shareLayout, supportLayout, referEarnLayout;
    public Context context;
    public static final int defaultValue;

    static {
        defaultValue = 0;
    }

    @Override
    public final void onDone() {
        // context is cleared in onDetach, so a late callback skips loading rather than reaching
        // requireContext, which throws when detached.
        if (context != null) {
            // session.logo must be non-null here; an empty or whitespace-only value leaves the
            // current image in place.
            if (!AppHelper.session.logo.trim().equals("")) {
                // The stored logo path is appended directly to ApiConfig.imageBaseUrl, so any
                // separator must come from one of the two parts.
                String logoUrl = ApiConfig.imageBaseUrl + AppHelper.session.logo;
                AppHelper.loadImage(requireContext(), profileImage, logoUrl);
            }
        }
    }

    /**
     * Value changes are ignored by this fragment.
     */
    @Override
    public final void onValueChanged(String key, boolean value) {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558652, container, false);

        profileImage = view.findViewById(R.id.profileImage);
        nameText = view.findViewById(R.id.nameText);
        userCodeText = view.findViewById(R.id.userCodeText);
        roleText = view.findViewById(R.id.roleText);
        profileLayout = view.findViewById(R.id.profileLayout);
        ordersLayout = view.findViewById(R.id.ordersLayout);
        referEarnLayout = view.findViewById(R.id.referEarnLayout);
        supportLayout = view.findViewById(R.id.supportLayout);
        helpText = view.findViewById(R.id.helpText);
        walletLayout = view.findViewById(R.id.walletLayout);
        walletText = view.findViewById(R.id.walletText);
        settingsLayout = view.findViewById(R.id.settingsLayout);
        shareLayout = view.findViewById(R.id.shareLayout);

        // Joined with one space, so an empty last name leaves a trailing space.
        nameText.setText(AppHelper.session.firstName + " " + AppHelper.session.lastName);
        userCodeText.setText(AppHelper.session.userCode);
        roleText.setText(AppHelper.session.roleName);
        walletText.setText(AppHelper.session.walletBalance);

        // This fragment is passed in as the callback target, which is why it implements
        // LogoLoadable and ValueChangeListener.
        new ApiTask(requireContext(), requireActivity(), this, Boolean.FALSE, 7).showActionMenu();

        // Each listener gets the fragment and a distinct index, 0 through 7, telling it which row
        // was tapped; keep indices unique when adding rows.
        helpText.setOnClickListener(new ProfileClickListener(this, 0));

        profileLayout.setOnClickListener(new ProfileClickListener(this, 1));

        ordersLayout.setOnClickListener(new ProfileClickListener(this, 2));

        referEarnLayout.setOnClickListener(new ProfileClickListener(this, 3));

        supportLayout.setOnClickListener(new ProfileClickListener(this, 4));

        walletLayout.setOnClickListener(new ProfileClickListener(this, 5));

        // Checked on every view creation, so the row follows whatever HomeActivity.serviceStatus
        // holds at that moment.
        if (ServiceStatus.findStatus("Refer & Earn", HomeActivity.serviceStatus)) {
            referEarnLayout.setVisibility(View.VISIBLE);
        } else {
            referEarnLayout.setVisibility(View.GONE);
        }

        settingsLayout.setOnClickListener(new ProfileClickListener(this, 6));

        shareLayout.setOnClickListener(new ProfileClickListener(this, 7));

        // The effect is applied to the Refer & Earn row even when it is hidden, so it is ready if
        // the row is shown.
        ViewHelper.applyClickEffect(helpText, profileLayout, ordersLayout, referEarnLayout, supportLayout, walletLayout, settingsLayout, shareLayout);

        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Kept so onDone can tell whether the fragment is still attached.
        this.context = context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
