/*
 * Opens the screen for a search result whose label, query.message, matches a string resource; kind
 * selects which group of labels is checked. Each branch walks an if/else chain in order, and the
 * first match wins. Most matches only set targetActivity, which UiUtils.openScreen launches at the
 * end. Matches that need extras start their own Intent and leave targetActivity null, so nothing
 * opens twice. A label that matches nothing in its group does nothing.
 */
package app.text2;

import android.content.Intent;
import android.view.View;

import app.network.CodeMessage;

import com.fennotro.SearchActivity;
import com.fennotro.profile.ChangePIN;
import com.fennotro.profile.ChangePassword;
import com.fennotro.profile.Profile;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.reports.CommissionReport;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.reports.MyEarning;
import com.fennotro.reports.QRCollectionReport;
import com.fennotro.reports.RechargeReport;
import com.fennotro.reports.TodaysSalesReport;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.TransactionReport;
import com.fennotro.reports.WalletSummary;
import com.fennotro.settings.AppShortcuts;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.MobileVerification;
import com.fennotro.settings.MyCommission;
import com.fennotro.settings.Packages;
import com.fennotro.settings.Rewards;
import com.fennotro.settings.SelectLanguage;
import com.fennotro.settings.Support;

/**
 * Opens the screen that a matching labeled feature belongs to.
 */
public final class SearchNavigationListener implements View.OnClickListener {
    /**
     * Label group: 0 covers support, language and shortcuts; 1 funds and settings; 2 reports; any
     * other value the profile and security screens.
     */
    public final int kind;
    /**
     * Only its message is read; it is compared against each resource string in turn.
     */
    public final CodeMessage query;
    public final SearchActivity activity;

    public SearchNavigationListener(SearchActivity activity, CodeMessage query, int kind) {
        this.kind = kind;
        this.query = query;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
        case 0:
            // Declared in the first case and reused by the later ones, which share the switch's
            // scope, so each of them resets it to null first.
            Class<?> targetActivity = null;
            // UiUtils.matchesLabel receives the activity, a string resource id and the message;
            // its result alone decides the branch.
            if (UiUtils.matchesLabel(activity, 2132018194, query.message)) {
                targetActivity = Support.class;
            } else {
                // The language label is compared directly with String.equals instead of through
                // UiUtils.matchesLabel.
                String language = activity.getResources().getString(2132017336);
                if (query.message.equals(language)) targetActivity = SelectLanguage.class;
                else if (UiUtils.matchesLabel(activity, 2132017244, query.message)) targetActivity = AppShortcuts.class;
            }
            if (targetActivity != null) UiUtils.openScreen(activity, targetActivity);
            break;
        case 1:
            targetActivity = null;
            if (UiUtils.matchesLabel(activity, 2132017212, query.message)) {
                Intent intent = new Intent(activity, FundTransfer.class);
                // The fund transfer screen receives the activity's isPrimaryEnabled and
                // isSecondaryEnabled as is_credit and is_debit, with is_dmt_wallet fixed to false.
                intent.putExtra("is_credit", activity.isPrimaryEnabled);
                intent.putExtra("is_debit", activity.isSecondaryEnabled);
                intent.putExtra("is_dmt_wallet", false);
                activity.startActivity(intent);
            } else {
                String commission = activity.getResources().getString(2132017846);
                // As with the language label in kind 0, the commission label uses String.equals.
                if (query.message.equals(commission)) targetActivity = MyCommission.class;
                else if (UiUtils.matchesLabel(activity, 2132017273, query.message)) targetActivity = BankDetails.class;
                else if (UiUtils.matchesLabel(activity, 2132017755, query.message)) targetActivity = MobileVerification.class;
                else if (UiUtils.matchesLabel(activity, 2132017473, query.message)) targetActivity = DisputeSummary.class;
                else if (UiUtils.matchesLabel(activity, 2132017447, query.message)) targetActivity = DTHCustomerCare.class;
                else if (UiUtils.matchesLabel(activity, 2132017210, query.message)) targetActivity = CustomerBanks.class;
                else if (UiUtils.matchesLabel(activity, 2132017428, query.message)) {
                    Intent intent = new Intent(activity, Packages.class);
                    // Packages gets isTertiaryEnabled and isQuaternaryEnabled as its create and
                    // edit flags.
                    intent.putExtra("is_create_package", activity.isTertiaryEnabled);
                    intent.putExtra("is_edit_package", activity.isQuaternaryEnabled);
                    activity.startActivity(intent);
                } else if (UiUtils.matchesLabel(activity, 2132018124, query.message)) targetActivity = Rewards.class;
                else if (UiUtils.matchesLabel(activity, 2132017499, query.message)) {
                    Intent intent = new Intent(activity, MemberTransactionHistory.class);
                    // MemberTransactionHistory serves several labels, told apart by a boolean
                    // extra. This branch sets isEditMember; the reports group sets isProfitReport
                    // or isWalletTopupReport, and sends none for the plain member history.
                    intent.putExtra("isEditMember", true);
                    activity.startActivity(intent);
                }
            }
            // Single launch point for every match in this group that needs no extras.
            if (targetActivity != null) UiUtils.openScreen(activity, targetActivity);
            break;
        case 2:
            // Order matters in this chain: if two resource strings held the same text, only the
            // earlier screen would open.
            targetActivity = null;
            if (UiUtils.matchesLabel(activity, 2132018234, query.message)) targetActivity = TransactionHistory.class;
            else if (UiUtils.matchesLabel(activity, 2132018307, query.message)) targetActivity = WalletSummary.class;
            else if (UiUtils.matchesLabel(activity, 2132017847, query.message)) targetActivity = MyEarning.class;
            else if (UiUtils.matchesLabel(activity, 2132017390, query.message)) targetActivity = CommissionReport.class;
            else if (UiUtils.matchesLabel(activity, 2132017926, query.message)) targetActivity = FundRequestSummary.class;
            else if (UiUtils.matchesLabel(activity, 2132018228, query.message)) targetActivity = TodaysSalesReport.class;
            else if (UiUtils.matchesLabel(activity, 2132017752, query.message)) targetActivity = MemberCreditDebit.class;
            else if (UiUtils.matchesLabel(activity, 2132017756, query.message)) targetActivity = MemberReport.class;
            else if (UiUtils.matchesLabel(activity, 2132017757, query.message)) UiUtils.openScreen(activity, MemberTransactionHistory.class);
            else if (UiUtils.matchesLabel(activity, 2132017754, query.message)) {
                Intent intent = new Intent(activity, MemberTransactionHistory.class);
                // Started directly because of the extra; targetActivity stays null.
                intent.putExtra("isProfitReport", true);
                activity.startActivity(intent);
            } else if (UiUtils.matchesLabel(activity, 2132018075, query.message)) targetActivity = RechargeReport.class;
            else if (UiUtils.matchesLabel(activity, 2132018240, query.message)) targetActivity = TransactionReport.class;
            else if (UiUtils.matchesLabel(activity, 2132017759, query.message)) {
                Intent intent = new Intent(activity, MemberTransactionHistory.class);
                intent.putExtra("isWalletTopupReport", true);
                activity.startActivity(intent);
            } else if (UiUtils.matchesLabel(activity, 2132018054, query.message)) targetActivity = QRCollectionReport.class;
            // targetActivity is null here after any direct start, including the plain
            // MemberTransactionHistory match, which already called UiUtils.openScreen itself.
            if (targetActivity != null) UiUtils.openScreen(activity, targetActivity);
            break;
        default:
            targetActivity = null;
            // Profile is checked first; a match skips the password, PIN and referral comparisons.
            if (UiUtils.matchesLabel(activity, 2132018266, query.message)) targetActivity = Profile.class;
            else {
                // The password label is likewise matched with String.equals before the PIN and
                // referral labels are tried.
                String password = activity.getResources().getString(2132017337);
                if (query.message.equals(password)) targetActivity = ChangePassword.class;
                else if (UiUtils.matchesLabel(activity, 2132017341, query.message)) targetActivity = ChangePIN.class;
                else if (UiUtils.matchesLabel(activity, 2132018080, query.message)) targetActivity = ReferAndEarn.class;
            }
            if (targetActivity != null) UiUtils.openScreen(activity, targetActivity);
            break;
    }
    }
}
