/*
 * Routes a click on a menu item's custom action view back into
 * MobilePrepaid.onOptionsItemSelected, using the item captured at construction, so the view acts
 * as that menu selection. Every id value takes this same path.
 */
package app.home.ui;

import android.view.MenuItem;
import android.view.View;

import com.fennotro.home.MobilePrepaid;

public final class MobilePrepaidMenuClickListener implements View.OnClickListener {

    public final int id;
    public final MobilePrepaid activity;
    public final MenuItem item;

    public MobilePrepaidMenuClickListener(MobilePrepaid mobilePrepaid, MenuItem menuItem, int id) {
        this.id = id;
        this.activity = mobilePrepaid;
        this.item = menuItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MenuItem menuItem = this.item;
        MobilePrepaid mobilePrepaid = this.activity;
        switch (this.id) {
            case 0:
                mobilePrepaid.onOptionsItemSelected(menuItem);
                return;
            default:
                mobilePrepaid.onOptionsItemSelected(menuItem);
                return;
        }
    }
}
