/*
 * Forwards a click on a menu item's action view to the activity's onOptionsItemSelected, using the
 * MenuItem stored at construction, so the custom view behaves like a normal selection of that
 * item. The id has no effect on the outcome.
 */
package app.home.ui;

import android.view.MenuItem;
import android.view.View;

import com.fennotro.home.DTHActivity;

public final class DthMenuClickListener implements View.OnClickListener {

    public final int id;
    public final DTHActivity activity;
    public final MenuItem item;

    public DthMenuClickListener(DTHActivity dTHActivity, MenuItem menuItem, int id) {
        this.id = id;
        this.activity = dTHActivity;
        this.item = menuItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MenuItem menuItem = this.item;
        DTHActivity dTHActivity = this.activity;
        switch (this.id) {
            case 0:
                dTHActivity.onOptionsItemSelected(menuItem);
                return;
            default:
                dTHActivity.onOptionsItemSelected(menuItem);
                return;
        }
    }
}
