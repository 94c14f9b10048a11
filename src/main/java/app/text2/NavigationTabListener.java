/*
 * Routes HomeActivity navigation events. Tab indexes from the space navigation bar become bottom
 * navigation selections, and the centre button opens the services list. Dialog actions may open a
 * store page, and destination changes toggle the Up arrow. Only the second constructor sets
 * appBarConfiguration, so only instances built that way can handle onDestinationChanged.
 */
package app.text2;

import android.content.Intent;
import android.net.Uri;

import dialogs.ActionCallback;
import dialogs.ActionHandler;
import com.luseen.spacenavigation.TabSelectionListener;

import com.fennotro.AllServices;
import com.fennotro.HomeActivity;
import com.fennotro.R;

import navigation.NavController;
import navigationui.AppBarConfiguration;

/**
 * Maps tab indexes to bottom navigation items. As an ActionHandler, mode chooses whether the store
 * page opens after the callback runs. Made with an AppBarConfiguration (mode 2) it follows the
 * NavController and shows the Up arrow only away from the top-level destinations.
 */
public final class NavigationTabListener implements TabSelectionListener, ActionHandler, NavController.OnDestinationChangedListener {

    public final int mode;
    public final HomeActivity activity;
    /**
     * Null unless the AppBarConfiguration constructor was used, and not final, unlike the other
     * fields.
     */
    public AppBarConfiguration appBarConfiguration;

    public NavigationTabListener(HomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public NavigationTabListener(HomeActivity activity, AppBarConfiguration appBarConfiguration) {
        this.mode = 2;
        this.activity = activity;
        this.appBarConfiguration = appBarConfiguration;
    }

    @Override
    public final void onDestinationChanged(NavController controller, int destinationId) {
        // For example, moving to a destination listed in topLevelDestinations hides the Up arrow,
        // and moving to any other destination shows it.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(!appBarConfiguration.topLevelDestinations.contains(destinationId));
    }

    /**
     * The space bar's centre button opens the full list of services.
     */
    @Override
    public final void onCentreButtonClick() {
        activity.startActivity(new Intent(activity, AllServices.class));
    }

    @Override
    public final void selectNavItem(int index) {
        HomeActivity activity = this.activity;

        // Indexes outside 0 to 3 match no case and leave the selection unchanged.
        switch (index) {
            case 0:
                activity.bottomNav.setSelectedItemId(R.id.navigation_home);
                break;
            case 1:
                activity.bottomNav.setSelectedItemId(R.id.navigation_fund_request);
                break;
            case 2:
                activity.bottomNav.setSelectedItemId(R.id.navigation_more);
                break;
            case 3:
                activity.bottomNav.setSelectedItemId(R.id.navigation_services);
                break;
        }
    }

    @Override
    public final void accept(ActionCallback callback) {
        HomeActivity activity = this.activity;

        // default is written first but only catches modes other than 1, so modes 0 and 2 both open
        // the store page.
        switch (mode) {
            default:
                callback.dismiss();
                try {
                    // The market scheme needs an installed store app to handle it. When none
                    // exists, startActivity throws and the catch only prints the error, after the
                    // dialog is already closed.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.wallet"));
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                callback.dismiss();
                break;
        }
    }
}
