package app.home.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.Z_2;
import androidx.fragment.app.e0_2;

import java.util.ArrayList;

/**
 * Page count comes from count, not fragments.size(). The two must be kept equal, or i() reads past
 * the list.
 */
public final class QrPagerAdapter extends e0_2 {
    public int count;
    public ArrayList fragments;

    @Override
    public final int c() {
        return count;
    }

    @Override
    public final Fragment i(int position) {
        return (Fragment) fragments.get(position);
    }

    public QrPagerAdapter(Z_2 fragmentManager) {
        super(fragmentManager);
    }
}
