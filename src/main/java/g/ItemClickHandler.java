/*
 * Reads the label at the clicked position and tests it against a fixed chain of string resources
 * with UiUtils.matchesLabel, and the first match decides the screen. Most matches only choose a
 * target class, which is launched once at the end. Three matches instead launch an existing report
 * screen themselves, adding a boolean extra that selects a variant.
 */
package g;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.fennotro.R;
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

import java.util.ArrayList;

import app.text2.UiUtils;

/**
 * Grid click of the reports tab (kind 2): the label at the clicked position picks the report
 * screen, the same labels the search screen routes.
 */
public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Fragment fragment;
    /**
     * Labels in grid order. position indexes this list directly, so it must match the adapter's
     * items one for one.
     */
    public final ArrayList<String> labels;

    public ItemClickHandler(int kind, Fragment fragment, ArrayList<String> labels) {
        this.kind = kind;
        this.fragment = fragment;
        this.labels = labels;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // requireContext throws IllegalStateException if the fragment is not attached when the
        // click arrives.
        Context context = fragment.requireContext();
        String label = labels.get(position);
        Class<?> target = null;
        // The chain stops at the first matching resource, so order decides the screen only when
        // one label matches several resources.
        if (UiUtils.matchesLabel(context, 2132018234, label)) target = TransactionHistory.class;
        else if (UiUtils.matchesLabel(context, 2132018307, label)) target = WalletSummary.class;
        else if (UiUtils.matchesLabel(context, 2132017847, label)) target = MyEarning.class;
        else if (UiUtils.matchesLabel(context, 2132017390, label)) target = CommissionReport.class;
        else if (UiUtils.matchesLabel(context, 2132017926, label)) target = FundRequestSummary.class;
        else if (UiUtils.matchesLabel(context, 2132018228, label)) target = TodaysSalesReport.class;
        else if (UiUtils.matchesLabel(context, 2132018075, label)) target = RechargeReport.class;
        else if (UiUtils.matchesLabel(context, 2132018240, label)) target = TransactionReport.class;
        else if (UiUtils.matchesLabel(context, 2132018054, label)) target = QRCollectionReport.class;
        else if (UiUtils.matchesLabel(context, 2132017752, label)) target = MemberCreditDebit.class;
        else if (UiUtils.matchesLabel(context, 2132017756, label)) target = MemberReport.class;
        else if (UiUtils.matchesLabel(context, 2132017757, label)) target = MemberTransactionHistory.class;
        else if (UiUtils.matchesLabel(context, 2132017754, label)) {
            // These branches start their activity here and leave target null, so the launch at the
            // end is skipped and only one screen opens.
            Intent intent = new Intent(context, MemberTransactionHistory.class);
            // This extra is the only difference from the plain MemberTransactionHistory launch
            // above.
            intent.putExtra("isProfitReport", true);
            fragment.startActivity(intent);
        } else if (UiUtils.matchesLabel(context, 2132017759, label)) {
            Intent intent = new Intent(context, MemberTransactionHistory.class);
            intent.putExtra("isWalletTopupReport", true);
            fragment.startActivity(intent);
        } else if (UiUtils.matchesLabel(context, R.string.self_credit_debit, label)) {
            Intent intent = new Intent(context, MemberCreditDebit.class);
            intent.putExtra("isSelfReport", true);
            fragment.startActivity(intent);
        }
        // A label matching no resource leaves target null, so the click does nothing.
        if (target != null) {
            fragment.startActivity(new Intent(context, target));
        }
    }
}
