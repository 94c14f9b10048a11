/*
 * Keeps the QR screen's pager in step with its tab row. Selecting a tab moves the pager to the
 * page at the same position, while reselect and unselect do nothing.
 */
package app.home.listeners;

import com.google.android.material.tabs.TabLayout;
import com.fennotro.home.add_money.AllQR;

public final class TabSelectedListener implements com.google.android.material.tabs.TabLayout.OnTabSelectedListener {
    public final AllQR allQr;

    public TabSelectedListener(AllQR allQr) {
        this.allQr = allQr;
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        allQr.viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
