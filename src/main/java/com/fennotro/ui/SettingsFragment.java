/*
 * Builds the settings screen from two stacked containers. The top one is filled by
 * populateOptions: users whose code starts with "DT" or "MD" first wait for permission flags from
 * ApiTask2, delivered through onFlags; everyone else gets it at once with all flags false. The
 * bottom container holds a fixed five-entry list built in onCreateView. Rows in both alternate
 * colours by position parity, and each row's SettingsClickListener receives its CodeMessage plus 0
 * for bottom rows or 1 for top rows.
 */
package com.fennotro.ui;

import app.internal.ApiTask2;

import ui.ViewHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.fennotro.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;

import app.network.AppHelper;
import app.network.CodeMessage;
import app.network.PermissionsListener;

import app.click.SettingsClickListener;

import compat.ColorCompat;

public class SettingsFragment extends Fragment implements PermissionsListener {

    public LinearLayout topContainer, bottomContainer;
    public Context context;
    /**
     * Boxed values that populateOptions unboxes, so values passed to onFlags must be non-null.
     */
    public Boolean canViewReports = false, canManageUsers = false, canExportData = false, canImportData = false;

    @Override
    public final void onFlags(Boolean viewReports, Boolean manageUsers, Boolean exportData, Boolean importData, Boolean coreEntities, Boolean allocate) {
        // Results arriving after onDetach are dropped, because populateOptions calls
        // requireContext, which throws when detached.
        if (context != null) {
            canViewReports = viewReports;
            canManageUsers = manageUsers;
            canExportData = exportData;
            // Only the first four flags are kept; coreEntities and allocate are not stored.
            canImportData = importData;
            populateOptions();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558656, container, false);

        topContainer = view.findViewById(R.id.topContainer);
        bottomContainer = view.findViewById(R.id.bottomContainer);

        if (AppHelper.session.userCode.startsWith("DT") || AppHelper.session.userCode.startsWith("MD")) {
            // For these users the top container stays empty until onFlags arrives and calls
            // populateOptions.
            new ApiTask2(requireContext(), requireActivity(), this, 26, 0).execute();
        } else {
            populateOptions();
        }

        // Each CodeMessage pairs a drawable id (code) with a title (message), in display order.
        ArrayList<CodeMessage> list = new ArrayList<>();
        list.add(new CodeMessage(2131231112, getResources().getString(2132017649)));
        list.add(new CodeMessage(2131231106, getResources().getString(2132018194)));
        list.add(new CodeMessage(2131231020, getResources().getString(2132017557)));
        list.add(new CodeMessage(2131231051, getResources().getString(2132018036)));
        list.add(new CodeMessage(2131231105, getResources().getString(2132018210)));

        bottomContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View settingsOptionLayout = LayoutInflater.from(requireContext()).inflate(2131558802, null);
            ImageView optionImage = settingsOptionLayout.findViewById(R.id.optionImage);
            TextView optionName = settingsOptionLayout.findViewById(R.id.optionName);
            TextView optionDescription = settingsOptionLayout.findViewById(R.id.optionDescription);
            LinearLayout startBar = settingsOptionLayout.findViewById(R.id.startBar);
            LinearLayout endBar = settingsOptionLayout.findViewById(R.id.endBar);

            // Rows 0, 2 and 4 get the first colour on both side bars, rows 1 and 3 the second.
            if (i % 2 == 0) {
                startBar.setBackgroundColor(ColorCompat.getColor(requireContext(), 2131099707));
                endBar.setBackgroundColor(ColorCompat.getColor(requireContext(), 2131099707));
            } else {
                startBar.setBackgroundColor(ColorCompat.getColor(requireContext(), 2131099713));
                endBar.setBackgroundColor(ColorCompat.getColor(requireContext(), 2131099713));
            }

            // Descriptions are chosen by position, so they must be kept in the same order as the
            // list above.
            switch (i) {
                case 0:
                    optionDescription.setText(2132017651);
                    break;
                case 1:
                    optionDescription.setText(2132018198);
                    break;
                case 2:
                    optionDescription.setText(2132017558);
                    break;
                case 3:
                    optionDescription.setText(2132018037);
                    break;
                case 4:
                    optionDescription.setText(2132018213);
                    break;
                case 5:
                    optionDescription.setText(2132018064);
                    break;
                case 6:
                    optionDescription.setText(2132017243);
                    break;
            }

            CodeMessage codeMessage = list.get(i);
            optionImage.setImageResource(codeMessage.code);
            optionName.setText(codeMessage.message);

            // Mode 0 marks a bottom-container row for the listener.
            settingsOptionLayout.setOnClickListener(new SettingsClickListener(this, codeMessage, 0));

            ViewHelper.applyClickEffect(settingsOptionLayout);
            bottomContainer.addView(settingsOptionLayout);
        }

        return view;
    }

    /**
     * Rebuilds the top container from the current flags and session user code. Non-"DT"/"MD" users
     * always get six options. "DT"/"MD" users get seven, plus one if viewReports or manageUsers is
     * set and one if exportData or importData is set; for example, viewReports true with the
     * others false gives eight, and all flags true give nine.
     */
    public final void populateOptions() {
        ArrayList<CodeMessage> list = new ArrayList<>();
        if ((AppHelper.session.userCode.startsWith("DT") || AppHelper.session.userCode.startsWith("MD")) && (canViewReports || canManageUsers)) {
            list.add(new CodeMessage(2131231072, getResources().getString(2132017212)));
        }

        list.add(new CodeMessage(2131231099, getResources().getString(2132017846)));
        list.add(new CodeMessage(2131230976, getResources().getString(2132017273)));
        if (AppHelper.session.userCode.startsWith("DT") || AppHelper.session.userCode.startsWith("MD")) {
            list.add(new CodeMessage(2131231132, getResources().getString(2132017755)));
        }
        list.add(new CodeMessage(2131231067, getResources().getString(2132017473)));
        list.add(new CodeMessage(2131231071, getResources().getString(2132017447)));
        list.add(new CodeMessage(2131230969, getResources().getString(2132017210)));

        if ((AppHelper.session.userCode.startsWith("DT") || AppHelper.session.userCode.startsWith("MD")) && (canExportData || canImportData)) {
            list.add(new CodeMessage(2131231069, getResources().getString(2132017428)));
        }
        list.add(new CodeMessage(2131231082, getResources().getString(2132018124)));

        // Needed because onFlags can run this again on a populated container, which would
        // otherwise duplicate every row.
        topContainer.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View settingsOptionLayout = LayoutInflater.from(requireContext()).inflate(2131558662, null);
            ImageView optionImage = settingsOptionLayout.findViewById(R.id.optionImage);
            TextView optionName = settingsOptionLayout.findViewById(R.id.optionName);
            CardView cardView = settingsOptionLayout.findViewById(R.id.cardView);
            RoundRectView shape = settingsOptionLayout.findViewById(R.id.shape);

            // Colour follows position, so showing or hiding a conditional option shifts the
            // colours of every option after it.
            if (i % 2 == 0) {
                cardView.setCardBackgroundColor(ColorCompat.getColor(requireContext(), 2131099711));
                shape.setBorderColor(ColorCompat.getColor(requireContext(), 2131099707));
            } else {
                cardView.setCardBackgroundColor(ColorCompat.getColor(requireContext(), 2131099714));
                shape.setBorderColor(ColorCompat.getColor(requireContext(), 2131099713));
            }

            CodeMessage codeMessage = list.get(i);
            optionImage.setImageResource(codeMessage.code);
            optionName.setText(codeMessage.message);

            // Mode 1 marks a top-container row for the listener.
            settingsOptionLayout.setOnClickListener(new SettingsClickListener(this, codeMessage, 1));

            ViewHelper.applyClickEffect(settingsOptionLayout);
            topContainer.addView(settingsOptionLayout);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Lets onFlags tell whether the fragment is still attached.
        this.context = context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.context = null;
    }
}
