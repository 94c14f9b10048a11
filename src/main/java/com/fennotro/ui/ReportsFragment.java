/*
 * Shows a grid of report entries. It builds a list of titles and a list of icon ids in matching
 * order, adding five extra entries when the user code starts with "DT" or "MD", and gives both
 * lists to a MenuItemAdapter. Clicks go to an ItemClickHandler that receives the same title list.
 */
package com.fennotro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.fennotro.R;

import g.ItemClickHandler;

import java.util.ArrayList;

import app.network.AppHelper;
import app.network.MenuItemAdapter;

public class ReportsFragment extends Fragment {

    public GridView reportsGrid;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558655, container, false);

        reportsGrid = view.findViewById(R.id.reportsGrid);

        // Position i of this list pairs with position i of reportIcons: ten entries for every
        // user, fifteen for "DT" or "MD" codes.
        ArrayList<String> reportNames = new ArrayList<>();
        reportNames.add(getResources().getString(2132018234));
        reportNames.add(getResources().getString(2132018307));
        reportNames.add(getResources().getString(2132017847));
        reportNames.add(getResources().getString(2132017390));
        reportNames.add(getResources().getString(2132017926));
        reportNames.add(getResources().getString(2132018228));
        reportNames.add(getResources().getString(2132018075));
        reportNames.add(getResources().getString(2132018240));
        reportNames.add(getResources().getString(2132018054));
        reportNames.add(getResources().getString(R.string.self_credit_debit));
        // This test must match the one for the icons below, or the two lists differ in length and
        // titles pair with the wrong icons.
        if (AppHelper.session.userCode.startsWith("DT") || AppHelper.session.userCode.startsWith("MD")) {
            reportNames.add(getResources().getString(2132017752));
            reportNames.add(getResources().getString(2132017756));
            reportNames.add(getResources().getString(2132017757));
            reportNames.add(getResources().getString(2132017754));
            reportNames.add(getResources().getString(2132017759));
        }

        ArrayList<Integer> reportIcons = new ArrayList<>();
        reportIcons.add(2131231141);
        reportIcons.add(2131231148);
        reportIcons.add(2131231076);
        reportIcons.add(2131231066);
        reportIcons.add(2131231124);
        reportIcons.add(2131231135);
        reportIcons.add(2131231125);
        reportIcons.add(2131231142);
        reportIcons.add(2131231128);
        reportIcons.add(2131231070);
        // Mirrors the title condition above; the five icons here pair with the five extra titles
        // in the same order.
        if (AppHelper.session.userCode.startsWith("DT") || AppHelper.session.userCode.startsWith("MD")) {
            reportIcons.add(2131231070);
            reportIcons.add(2131231068);
            reportIcons.add(2131231129);
            reportIcons.add(2131231092);
            reportIcons.add(2131231148);
        }

        Context context = requireContext();
        // The adapter's fields are set directly and must all be filled before setAdapter, since
        // the grid queries it straight away.
        MenuItemAdapter reportsAdapter = new MenuItemAdapter();
        reportsAdapter.context = context;
        reportsAdapter.titles = reportNames;
        reportsAdapter.icons = reportIcons;
        reportsGrid.setAdapter(reportsAdapter);

        // The handler gets the same title list, so reordering or adding titles changes what each
        // grid position maps to.
        reportsGrid.setOnItemClickListener(new ItemClickHandler(2, this, reportNames));

        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
