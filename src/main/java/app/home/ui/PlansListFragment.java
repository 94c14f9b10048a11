/*
 * Fragment that shows one list of plans, read from its arguments, in a ListView. It needs
 * arguments holding a serializable "plansList". The two operator colors fall back to app color
 * resources when the arguments lack them.
 */
package app.home.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.text2.MultiTypeListAdapter;

import compat.ColorCompat;

import java.util.ArrayList;

public class PlansListFragment extends Fragment {
    public ArrayList plans;
    public ListView listView;
    public int operatorColor;
    public int operatorColorLight;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must not be null; a fragment created without arguments fails on this
        // line.
        plans = (ArrayList) getArguments().getSerializable("plansList");
        operatorColor =  getArguments().getInt("operator_color", ColorCompat.getColor(requireContext(), 2131099707));
        operatorColorLight =  getArguments().getInt("operator_color_light", ColorCompat.getColor(requireContext(), 2131099709));

        View view = inflater.inflate(2131558650, container, false);
        listView = (ListView) view.findViewById(2131362444);
        // The adapter is given this fragment, the context, the row layout, the plans and the value
        // 6.
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, requireContext(), 2131558773, plans, 6);
        listView.setAdapter(adapter);

        return view;
    }
}
