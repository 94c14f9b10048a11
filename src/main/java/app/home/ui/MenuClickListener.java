/*
 * Forwards a click on a custom view to the Service's onOptionsItemSelected with the stored
 * MenuItem. A view placed inside a menu item therefore acts like the item itself.
 */
package app.home.ui;

import android.view.MenuItem;
import android.view.View;

import com.fennotro.home.Service;

public final class MenuClickListener implements View.OnClickListener {
    public final int action;
    public final Service s;
    public final MenuItem menuItem;

    public MenuClickListener(Service s, MenuItem menuItem, int case1) {
        action = case1;
        this.s = s;
        this.menuItem = menuItem;
    }

    @Override
    public final void onClick(View v) {
        int a = action;
        MenuItem mi = menuItem;
        Service r = s;
        Service s = r;
        // Action 0 and every other value reach the same call.
        switch (a) {
            case 0:
                s.onOptionsItemSelected(mi);
                break;
            default:
                s.onOptionsItemSelected(mi);
                break;
        }
    }
}
