/*
 * Click handler on the Help screen that opens one of two help topics. Mode 0 starts HelpRecharge
 * and any other mode starts HelpBillPayment, each launched with the Help activity as context.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fennotro.settings.Help;
import com.fennotro.settings.HelpBillPayment;
import com.fennotro.settings.HelpRecharge;

public final class HelpNavigationListener implements View.OnClickListener {
    public final Help help;
    public final int mode;

    public HelpNavigationListener(Help help, int mode) {
        this.mode = mode;
        this.help = help;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.help.startActivity(new Intent(this.help, HelpRecharge.class));
                return;
            default:
                this.help.startActivity(new Intent(this.help, HelpBillPayment.class));
                return;
        }
    }
}
