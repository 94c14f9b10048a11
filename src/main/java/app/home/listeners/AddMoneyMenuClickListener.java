/*
 * Routes a tap on an add-money menu entry to the screen for that entry. The actionId fixed at
 * construction picks which activity the menu starts. The menu activity is then finished, so
 * backing out of the new screen does not return to the menu.
 */
package app.home.listeners;

import android.content.Intent;
import android.view.View;

import com.fennotro.home.add_money.AddMoney;
import com.fennotro.home.add_money.AddMoneyMenu;
import com.fennotro.home.add_money.FundRequest;
import com.fennotro.home.add_money.SelectUPIApp;
import com.fennotro.home.add_money.hdfc_bank.AddMoneyHDFC;
import com.fennotro.home.add_money.hdfc_bank.HDFCCollectPay;
import com.fennotro.home.add_money.icici_bank.AddMoneyICICI;
import com.fennotro.home.add_money.icici_bank.CollectPayRequest;
import com.fennotro.home.add_money.razorpay.AddMoneyRazorpay;
import com.fennotro.home.add_money.razorpay.RazorpayAddMoneyUPI;

public final class AddMoneyMenuClickListener implements View.OnClickListener {
    /**
     * Selects the target in onClick: values 0 through 7 each map to one activity, and any other
     * value, negative ones included, takes the default branch.
     */
    public final int actionId;
    public final AddMoneyMenu menu;

    public AddMoneyMenuClickListener(AddMoneyMenu menu, int actionId) {
        this.actionId = actionId;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        AddMoneyMenu menu = this.menu;
        final int actionId = this.actionId;

        Intent intent;

        // Every branch calls finish right after startActivity. An actionId outside 0 to 7, such as
        // 8, opens HDFCCollectPay rather than being ignored.
        switch (actionId) {
            case 0:
                menu.startActivity(new Intent(menu, AddMoney.class));
                menu.finish();
                break;

            case 1:
                menu.startActivity(new Intent(menu, FundRequest.class));
                menu.finish();
                break;

            case 2:
                menu.startActivity(new Intent(menu, SelectUPIApp.class));
                menu.finish();
                break;

            // Only this branch forwards data. It reads five state fields and five subtitle fields
            // from the menu and puts each one under a fixed extra key. AddMoneyRazorpay must read
            // the values back under those same keys.
            case 3:
                intent = new Intent(menu, AddMoneyRazorpay.class);
                intent.putExtra("netbanking", menu.hasPendingRequest);
                intent.putExtra("debit_card", menu.isBankEnabled);
                intent.putExtra("upi", menu.isUpiEnabled);
                intent.putExtra("wallet", menu.isCardEnabled);
                intent.putExtra("credit_card", menu.isNetEnabled);
                intent.putExtra("upi_msg", menu.upiSubtitle);
                intent.putExtra("nb_msg", menu.walletSubtitle);
                intent.putExtra("cc_msg", menu.bankSubtitle);
                intent.putExtra("dc_msg", menu.cardSubtitle);
                intent.putExtra("wallet_msg", menu.netSubtitle);
                menu.startActivity(intent);
                menu.finish();
                break;

            case 4:
                menu.startActivity(new Intent(menu, AddMoneyICICI.class));
                menu.finish();
                break;

            case 5:
                menu.startActivity(new Intent(menu, CollectPayRequest.class));
                menu.finish();
                break;

            case 6:
                menu.startActivity(new Intent(menu, RazorpayAddMoneyUPI.class));
                menu.finish();
                break;

            case 7:
                menu.startActivity(new Intent(menu, AddMoneyHDFC.class));
                menu.finish();
                break;

            default:
                menu.startActivity(new Intent(menu, HDFCCollectPay.class));
                menu.finish();
                break;
        }
    }
}
