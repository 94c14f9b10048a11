/*
 * Keeps the plans pager in step with the tab strip. Selecting a tab moves the activity's pager to
 * the page at that tab's position. Reselecting or leaving a tab does nothing.
 */
package app.home.ui;

import com.google.android.material.tabs.TabLayout;
import com.fennotro.home.MobilePlansActivity;

public final class MobilePlansTabListener implements TabLayout.OnTabSelectedListener {

    public final MobilePlansActivity activity;

    public MobilePlansTabListener(MobilePlansActivity mobilePlansActivity) {
        this.activity = mobilePlansActivity;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        this.activity.pager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
