/*
 * Tests the remittance history and the DMT wallet ledger, using one transfer made before each
 * test. Setup sends 100 by IMPS to the seeded beneficiary and keeps the request id shown on the
 * receipt; every test then looks for that transfer from the money transfer hub. rows flattens each
 * list row into its visible texts, in layout order. pick sets a date field through its picker.
 * Filtering both dates to yesterday must leave the list empty, because the transfer was made
 * today.
 */
package com.fennotro.banking.dmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.Screens;
import com.fennotro.banking.BankingUi;
import com.fennotro.settings.Dispute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * E9: the remittance history lists a transfer, filtered by id and dates, and opens its details,
 * receipt and dispute; E10: the DMT wallet ledger shows what the transfer took and gave.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private Activity home;
    /** The request id of the transfer made for the test. */
    private String txnId;

    @Before
    public void transfer() throws Exception {
        // The transfer in setup needs location access to get past the location check.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home = Screens.signIn();
        DMT dmt = Dmt.skipToForm(Dmt.transferTo((DMTBeneficiaries) Dmt.lookUp(Dmt.REMITTER), "Anil Sharma"));
        // The receipt's request id identifies this run's transfer among any older ones in the
        // history.
        txnId = ((DMTReceipt) Dmt.send(dmt, "100", "IMPS")).requestId.getText().toString();
    }

    /** Opens a tile of the money transfer hub from the home screen. */
    private Activity openFromHub(String tile) throws Exception {
        // Tiles are found by their label text.
        BankingUi.tap(home, "Money Transfer");
        Activity hub = Screens.follow(home, 1500);
        BankingUi.tap(hub, tile);
        return Screens.follow(hub, 1500);
    }

    /** The texts of each row of the list. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            collect(list.getChildAt(i), row);
            rows.add(row);
        }
        return rows;
    }

    private static void collect(View view, List<String> out) {
        // Skips a hidden view together with all its children, so text the user cannot see never
        // matches.
        if (view.getVisibility() != View.VISIBLE) return;
        // Text is trimmed so padding spaces in a layout don't break exact comparisons.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString().trim());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Picks a date in the picker the field opens. */
    private static void pick(View field, Calendar day) throws Exception {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months and DatePicker months both start at zero, so the value is passed through
        // unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button writes the picked date into the field. The settle lets that finish
        // before the next action.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(100);
    }

    @Test
    public void historyOpensTheTransferDetailsReceiptAndDispute() throws Exception {
        DMTTransactionHistory history = (DMTTransactionHistory) openFromHub("Transaction History");
        int row = -1;
        List<List<String>> rows = rows(history.historyList);
        // Keeps the index of the last row containing the id, or -1 if none does.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).contains("Tx. ID " + txnId)) row = i;
        assertTrue(rows.toString(), row >= 0);
        // The index matches a child view because rows were built from the same children, in the
        // same order.
        history.historyList.getChildAt(row).performClick();

        DMTTransactionHistoryDetails details = (DMTTransactionHistoryDetails) Screens.follow(history, 1000);
        assertEquals("100.00", details.amountText.getText().toString());
        assertEquals("Success", details.statusText.getText().toString());
        assertEquals("Anil Sharma", details.beneficiaryNameText.getText().toString());
        // A 100 transfer is charged a flat 10, the band the charges dialog in TransferTest states
        // for 100 to 1000.
        assertEquals("10", details.chargesText.getText().toString());
        details.receiptButton.performClick();
        DMTReceipt receipt = (DMTReceipt) Screens.follow(details, 1000);
        assertEquals(txnId, receipt.requestId.getText().toString());
        // Finishing the receipt returns to the details screen, so the dispute button can then be
        // tapped there.
        receipt.finish();
        Screens.follow(receipt, 300);
        details.disputeButton.performClick();
        // The dispute form opens with this transfer's id already filled in.
        assertEquals(txnId, ((Dispute) Screens.follow(details, 1000)).transactionIdField.getText().toString());
    }

    @Test
    public void historyIsFilteredByIdAndDates() throws Exception {
        DMTTransactionHistory history = (DMTTransactionHistory) openFromHub("Transaction History");
        history.transactionIdInput.setText(txnId);
        history.searchButton.performClick();
        Screens.settle(1000);
        // Filtering by the id leaves exactly one row.
        assertEquals(1, rows(history.historyList).size());

        // Both ends set to yesterday exclude today's transfer, so the empty view must show.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(history.fromDateInput, yesterday);
        pick(history.toDateInput, yesterday);
        history.searchButton.performClick();
        Screens.settle(1000);
        assertEquals(View.VISIBLE, history.emptyView.getVisibility());
    }

    @Test
    public void walletSummaryShowsTheTransferDebitsAndCommission() throws Exception {
        DMTWalletSummary summary = (DMTWalletSummary) openFromHub("Wallet Summary");
        List<String> amounts = new ArrayList<>();
        List<List<String>> rows = rows(summary.historyList);
        for (List<String> row : rows) amounts.addAll(row);
        // The setup transfer produces three ledger entries: the 100 debit, the 10 surcharge and a
        // 4 credit.
        assertTrue(amounts.toString(), amounts.containsAll(List.of("- ₹ 100.00", "- ₹ 10.00", "+ ₹ 4.00")));
        // The debit and the surcharge must each share a row with their label, not just appear
        // somewhere in the list.
        assertTrue(rows.toString(), rows.stream().anyMatch(row -> row.contains("- ₹ 100.00") && row.contains("DMT"))
                && rows.stream().anyMatch(row -> row.contains("- ₹ 10.00") && row.contains("Surcharge")));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(summary.fromDateInput, yesterday);
        pick(summary.toDateInput, yesterday);
        summary.searchButton.performClick();
        Screens.settle(1000);
        assertEquals(View.VISIBLE, summary.emptyView.getVisibility());
    }
}
