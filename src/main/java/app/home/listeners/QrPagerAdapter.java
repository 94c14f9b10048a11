/*
 * Supplies pager pages from a list filled in by its owner. count and fragments must both be
 * assigned before the pager asks for pages, and count beyond the list size makes getItem throw.
 */
package app.home.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class QrPagerAdapter extends FragmentStatePagerAdapter {
    public int count;
    public ArrayList fragments;

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    public QrPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }
}
