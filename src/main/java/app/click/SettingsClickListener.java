/*
 * Routes taps on settings list rows by comparing the row's CodeMessage message text with localized
 * string resources. Type 0 covers one group of rows: Help, Support, FAQ, two WebView pages and a
 * review prompt. Every other type covers a second group of account screens. In both groups the
 * first matching string picks the screen, and some screens get extras from fragment flags. A
 * message that matches no string returns without starting anything.
 */
package app.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennotro.WebViewActivity;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.Help;
import com.fennotro.settings.MobileVerification;
import com.fennotro.settings.MyCommission;
import com.fennotro.settings.Packages;
import com.fennotro.settings.Rewards;
import com.fennotro.settings.Support;
import com.fennotro.ui.SettingsFragment;

import app.network.AppHelper;
import app.network.CodeMessage;
import app.text2.ApiConfig;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final CodeMessage item;
    public final int type;

    public SettingsClickListener(SettingsFragment settingsFragment, CodeMessage codeMessage, int type) {
        this.type = type;
        this.fragment = settingsFragment;
        this.item = codeMessage;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        // Matching uses exact, case-sensitive equals on the text, so a row whose label differs
        // from the resource in any character is ignored. The checks run top to bottom and the
        // first match wins.
        switch (this.type) {
            case 0:
                if (this.item.message.equals(this.fragment.getResources().getString(2132017649))) {
                    intent = new Intent(this.fragment.requireContext(), Help.class);
                } else if (this.item.message.equals(this.fragment.getResources().getString(2132018194))) {
                    intent = new Intent(this.fragment.requireContext(), Support.class);
                } else if (this.item.message.equals(this.fragment.getResources().getString(2132017557))) {
                    intent = new Intent(this.fragment.requireContext(), FAQ.class);
                } else {
                    // The two WebView rows each set a Title from the resource they matched and
                    // also need a Url. That is why url is declared here and put only once, after
                    // the branches.
                    String url;
                    if (this.item.message.equals(this.fragment.getResources().getString(2132018036))) {
                        intent = new Intent(this.fragment.requireContext(), WebViewActivity.class);
                        intent.putExtra("Title", this.fragment.getResources().getString(2132018036));
                        url = ApiConfig.privacyPolicyUrl;
                    } else if (this.item.message.equals(this.fragment.getResources().getString(2132018062))) {
                        // The review row returns before startActivity because intent is never
                        // assigned on this path.
                        Context context = this.fragment.requireContext();
                        AppHelper.requestReview(this.fragment.requireActivity(), context, Boolean.valueOf(true));
                        return;
                    } else if (!this.item.message.equals(this.fragment.getResources().getString(2132018210))) {
                        return;
                    } else {
                        intent = new Intent(this.fragment.requireContext(), WebViewActivity.class);
                        intent.putExtra("Title", this.fragment.getResources().getString(2132018210));
                        url = ApiConfig.termsUrl;
                    }
                    intent.putExtra("Url", url);
                }
                this.fragment.startActivity(intent);
                return;
            default:
                // Every type other than 0, including negatives, lands here.
                if (this.item.message.equals(this.fragment.getResources().getString(2132017212))) {
                    intent = new Intent(this.fragment.requireContext(), FundTransfer.class);
                    // FundTransfer gets is_credit from canViewReports, is_debit from
                    // canManageUsers and is_dmt_wallet always false, each read at click time.
                    intent.putExtra("is_credit", this.fragment.canViewReports);
                    intent.putExtra("is_debit", this.fragment.canManageUsers);
                    intent.putExtra("is_dmt_wallet", false);
                } else if (this.item.message.equals(this.fragment.getResources().getString(2132017846))) {
                    intent = new Intent(this.fragment.requireContext(), MyCommission.class);
                } else if (this.item.message.equals(this.fragment.getResources().getString(2132017273))) {
                    intent = new Intent(this.fragment.requireContext(), BankDetails.class);
                } else if (this.item.message.equals(this.fragment.getResources().getString(2132017755))) {
                    intent = new Intent(this.fragment.requireContext(), MobileVerification.class);
                } else if (this.item.message.equals(this.fragment.getResources().getString(2132017473))) {
                    intent = new Intent(this.fragment.requireContext(), DisputeSummary.class);
                } else if (this.item.message.equals(this.fragment.getResources().getString(2132017447))) {
                    intent = new Intent(this.fragment.requireContext(), DTHCustomerCare.class);
                } else if (this.item.message.equals(this.fragment.getResources().getString(2132017210))) {
                    intent = new Intent(this.fragment.requireContext(), CustomerBanks.class);
                } else if (this.item.message.equals(this.fragment.getResources().getString(2132017428))) {
                    intent = new Intent(this.fragment.requireContext(), Packages.class);
                    // The create and edit flags come from canExportData and canImportData on the
                    // fragment.
                    intent.putExtra("is_create_package", this.fragment.canExportData);
                    intent.putExtra("is_edit_package", this.fragment.canImportData);
                } else if (!this.item.message.equals(this.fragment.getResources().getString(2132018124))) {
                    return;
                } else {
                    intent = new Intent(this.fragment.requireContext(), Rewards.class);
                }
                // Every branch that reaches this line has assigned intent, so startActivity never
                // receives an unset value.
                this.fragment.startActivity(intent);
                return;
        }

    }
}
