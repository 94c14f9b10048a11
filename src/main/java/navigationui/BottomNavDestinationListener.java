/*
 * Keeps a bottom navigation bar's checked item in step with the NavController's current
 * destination. The bar is held only weakly, so this listener never keeps a destroyed view alive.
 */
package navigationui;

import android.view.Menu;

import com.google.android.material.navigation.NavigationBarView;

import java.lang.ref.WeakReference;

import navigation.NavController;

/**
 * Keeps the bottom bar's checked item on the current destination; once the bar is gone it stops
 * listening.
 */
public final class BottomNavDestinationListener implements NavController.OnDestinationChangedListener {
    public final WeakReference<NavigationBarView> barReference;
    public final NavController navController;

    public BottomNavDestinationListener(WeakReference<NavigationBarView> barReference, NavController navController) {
        this.barReference = barReference;
        this.navController = navController;
    }

    @Override
    public final void onDestinationChanged(NavController controller, int destinationId) {
        NavigationBarView bar = barReference.get();
        if (bar == null) {
            // Unregistering inside the callback works because NavController notifies over a copy
            // of its listener list.
            navController.removeListener(this);
            return;
        }
        Menu menu = bar.getMenu();
        // Menu item ids are matched against destination ids, so the menu must use the graph's ids;
        // when nothing matches, no item changes.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == destinationId) {
                menu.getItem(i).setChecked(true);
            }
        }
    }
}
