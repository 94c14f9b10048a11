/*
 * Builds one PlansListFragment per page from the OperatorPlans at that position in items, passing
 * its plans and both operator colours as arguments. The page count comes from count, which is set
 * separately, so it must not exceed items.size() or getItem throws.
 */
package app.network;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import app.home.ui.PlansListFragment;

public final class PlansPagerAdapter extends FragmentStatePagerAdapter {
    public int count;
    public ArrayList items;
    public int operatorColor, operatorColorLight;

    public PlansPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int pos) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("plansList", ((OperatorPlans) items.get(pos)).plans);
        bundle.putInt("operator_color", operatorColor);
        bundle.putInt("operator_color_light", operatorColorLight);

        Fragment frag = new PlansListFragment();
        frag.setArguments(bundle);
        return frag;
    }
}
