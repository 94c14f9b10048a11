/*
 * Click handler on the HelpBillPayment screen that builds an ordered list of step strings from
 * resources and opens HelpDetails with it. Mode 0 gives the bill payment steps and any other mode
 * gives the recharge steps. The steps and a title are wrapped in a NamedList and passed under the
 * "Help" extra, so HelpDetails has to read that key. The order of the add calls is the order of
 * the steps in the list.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.fennotro.R;
import com.fennotro.settings.HelpBillPayment;
import com.fennotro.settings.HelpDetails;

import java.util.ArrayList;

import app.network.NamedList;

public final class HelpDetailsListener implements View.OnClickListener {
    public final int mode;
    public final HelpBillPayment screen;

    public HelpDetailsListener(HelpBillPayment screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Nine bill payment steps are added, titled with the bill_payment string.
                ArrayList<String> steps1 = new ArrayList<>();
                steps1.add(this.screen.getResources().getString(R.string.tap_wallet));
                steps1.add(this.screen.getResources().getString(R.string.tap_all_recharges));
                steps1.add(this.screen.getResources().getString(R.string.tap_money_transfer));
                steps1.add(this.screen.getResources().getString(R.string.tap_bill_payment));
                steps1.add(this.screen.getResources().getString(R.string.select_biller));
                steps1.add(this.screen.getResources().getString(R.string.enter_account_number));
                steps1.add(this.screen.getResources().getString(R.string.enter_bill_amount));
                steps1.add(this.screen.getResources().getString(R.string.complete_payment));
                // The last step is a format string. The amount symbol resource fills its
                // placeholder, so success_message must take one format argument.
                steps1.add(this.screen.getResources().getString(R.string.success_message, this.screen.getResources().getString(R.string.amount_symbol)));
                // NamedList goes through putExtra, so it has to be Parcelable or Serializable for
                // the intent to carry it.
                NamedList items1 = new NamedList(this.screen.getResources().getString(R.string.bill_payment), steps1);
                Intent i1 = new Intent(this.screen, HelpDetails.class);
                i1.putExtra("Help", items1);
                this.screen.startActivity(i1);
                return;
            // Every mode other than 0 gets the recharge guide: eight steps titled with the
            // recharge string. Its last step fills the amount symbol into recharge_success the
            // same way.
            default:
                ArrayList<String> steps = new ArrayList<>();
                steps.add(this.screen.getResources().getString(R.string.open_wallet));
                steps.add(this.screen.getResources().getString(R.string.select_service));
                steps.add(this.screen.getResources().getString(R.string.enter_number));
                steps.add(this.screen.getResources().getString(R.string.enter_amount));
                steps.add(this.screen.getResources().getString(R.string.select_payment_mode));
                steps.add(this.screen.getResources().getString(R.string.tap_pay));
                steps.add(this.screen.getResources().getString(R.string.enter_pin));
                steps.add(this.screen.getResources().getString(R.string.recharge_success, this.screen.getResources().getString(R.string.amount_symbol)));
                NamedList items = new NamedList(this.screen.getResources().getString(R.string.recharge), steps);
                Intent i = new Intent(this.screen, HelpDetails.class);
                i.putExtra("Help", items);
                this.screen.startActivity(i);
                return;
        }
    }
}
