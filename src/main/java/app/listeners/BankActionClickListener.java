/*
 * Click handler for a bank row in a list adapter whose host is a CustomerBanks screen, where the
 * mode given at construction picks one of three actions. Mode 0 opens AddBank in edit mode for a
 * result. Mode 1 posts the bank id and the host's current coordinates to the customer bank
 * endpoint. Any other mode opens AEPSSettlement with the bank as beneficiary. Every branch casts
 * owner.host to CustomerBanks, so the adapter must be hosted by that screen or the cast throws.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.ParsedPostRequest;

import com.fennotro.R;
import com.fennotro.banking.aeps.AEPSSettlement;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.CustomerBanks;

import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.BankAccount;
import app.text2.MultiTypeListAdapter;

import java.util.HashMap;

public final class BankActionClickListener implements View.OnClickListener {
    public final int mode;
    public final BankAccount bank;
    public final MultiTypeListAdapter owner;

    public BankActionClickListener(MultiTypeListAdapter owner, BankAccount bank, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.bank = bank;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The host gets request code 1111 back with the result when AddBank finishes.
                Intent i1 = new Intent((CustomerBanks) this.owner.host, AddBank.class);
                i1.putExtra("Bank", this.bank);
                i1.putExtra("isEdit", true);
                ((CustomerBanks) this.owner.host).startActivityForResult(i1, 1111);
                return;
            case 1:
                // The flag must be exactly the string "1". Any other value shows the
                // not-configured toast and sends nothing, and a null isVerified throws here.
                if (this.bank.isVerified.equals("1")) {
                    // Latitude and longitude both equal to 0.0 count as having no location, so the
                    // permission-denied dialog is shown instead. A single nonzero coordinate is
                    // enough to go on.
                    if (((CustomerBanks) this.owner.host).latitude.compareTo(Double.valueOf(0.0d)) == 0 && ((CustomerBanks) this.owner.host).longitude.compareTo(Double.valueOf(0.0d)) == 0) {
                        ((CustomerBanks) this.owner.host).showPermissionDeniedDialog();
                        return;
                    }
                    HashMap<String, String> details = new HashMap<>();
                    // Each value is encrypted before it goes in the map. The coordinates are sent
                    // in their Double.toString form, so a latitude of 12.5 becomes "12.5" before
                    // encryption.
                    details.put("bank_id", AppHelper.encrypt(this.bank.bankId));
                    details.put("latitude", AppHelper.encrypt(((CustomerBanks) this.owner.host).latitude.toString()));
                    details.put("longitude", AppHelper.encrypt(((CustomerBanks) this.owner.host).longitude.toString()));
                    CustomerBanks banks = (CustomerBanks) this.owner.host;
                    // The account is now the chosen one: a picker screen returns once the reply arrives.
                    banks.hasSelection = true;
                    new ParsedPostRequest(banks, banks, ApiUrls.customerBankUrl, details, banks, Boolean.TRUE, 4).send();
                    return;
                }
                AppHelper.showStatusToast(this.owner.context, 3, ((CustomerBanks) this.owner.host).getResources().getString(R.string.api_not_configured));
                return;
            default:
                // Modes 2 and up land here. The bank object travels as the "Beneficiary" extra.
                Intent intent = new Intent(this.owner.context, AEPSSettlement.class);
                intent.putExtra("Beneficiary", this.bank);
                ((CustomerBanks) this.owner.host).startActivity(intent);
                return;
        }
    }
}
