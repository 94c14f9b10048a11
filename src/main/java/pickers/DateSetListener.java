/*
 * Date dialog callback shared by several report screens: it formats the picked day as dd/MM/yyyy
 * and writes it into one of the host screen's two date fields. targetField matches the host
 * against each report class in turn with instanceof, and the first match wins. field then picks
 * the from or the to input. A host that matches none of the checks is treated as WalletTopup.
 */
package pickers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import com.fennotro.reports.CommissionReport;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.MemberProfitReport;
import com.fennotro.reports.MemberTransactionHistoryDetails;
import com.fennotro.reports.MyEarning;
import com.fennotro.reports.TodaysSalesReport;
import com.fennotro.reports.TransactionReport;
import com.fennotro.reports.WalletSummary;
import com.fennotro.reports.WalletTopup;

import java.util.GregorianCalendar;

import app.text2.UiUtils;

/**
 * Writes the date picked in a report screen's date dialog into that screen's from or to field, as
 * dd/MM/yyyy (5 March 2024 becomes "05/03/2024"). field 0 is the from field and 1 the to field,
 * except on TransactionReport, whose from picker passes 1 and to picker 0.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Activity host;
    public final int field;

    public DateSetListener(Activity host, int field) {
        this.host = host;
        this.field = field;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months start at 0, as GregorianCalendar's do.
        String date = UiUtils.formatDate("dd/MM/yyyy", new GregorianCalendar(year, month, day).getTime());
        // Replaces the whole text of the field, so picking again overwrites the earlier date; year
        // 2023, month 11, day 31 writes "31/12/2023".
        targetField().setText(date);
    }

    private EditText targetField() {
        // For every host except TransactionReport, 0 means the from field and any other value the
        // to field.
        boolean from = field == 0;
        if (host instanceof CommissionReport) {
            return from ? ((CommissionReport) host).fromDate : ((CommissionReport) host).toDate;
        } else if (host instanceof FundRequestSummary) {
            return from ? ((FundRequestSummary) host).fromDate : ((FundRequestSummary) host).toDate;
        } else if (host instanceof MemberCreditDebit) {
            return from ? ((MemberCreditDebit) host).fromDateField : ((MemberCreditDebit) host).toDateField;
        } else if (host instanceof MemberProfitReport) {
            return from ? ((MemberProfitReport) host).fromDateField : ((MemberProfitReport) host).toDateField;
        } else if (host instanceof MemberTransactionHistoryDetails) {
            return from ? ((MemberTransactionHistoryDetails) host).fromDateInput : ((MemberTransactionHistoryDetails) host).toDateInput;
        } else if (host instanceof MyEarning) {
            return from ? ((MyEarning) host).fromDateInput : ((MyEarning) host).toDateInput;
        } else if (host instanceof TodaysSalesReport) {
            return from ? ((TodaysSalesReport) host).fromDateInput : ((TodaysSalesReport) host).toDateInput;
        } else if (host instanceof WalletSummary) {
            return from ? ((WalletSummary) host).fromDateInput : ((WalletSummary) host).toDateInput;
        } else if (host instanceof TransactionReport) {
            // Here field 1 picks the from input and any other value the to input, the reverse of
            // the other screens, to match the values that TransactionReport's pickers pass.
            return field == 1 ? ((TransactionReport) host).fromDateInput : ((TransactionReport) host).toDateInput;
        }
        // The fallback cast: a host that is neither one of the listed screens nor a WalletTopup
        // throws ClassCastException here.
        return from ? ((WalletTopup) host).from_date : ((WalletTopup) host).to_date;
    }
}
