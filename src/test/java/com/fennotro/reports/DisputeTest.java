/*
 * Tests, under Robolectric, filing a complaint on a transaction and tracking it in DisputeSummary.
 * Transactions come from Fixtures.recharge, so each complaint points at an id the server really
 * issued. pickType drives the complaint-type field the way a tap on its drop-down does, and
 * dialogs and toasts are awaited through Fixtures because replies arrive asynchronously.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.DisputeSummary;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** G13 and G14: raising a complaint on a transaction and tracking it in the dispute summary. */
@RunWith(RobolectricTestRunner.class)
public class DisputeTest {
    /**
     * The Activity from Screens.signIn, which Fixtures.recharge needs as the context for its
     * request.
     */
    private Activity home;

    @Before
    public void signIn() throws Exception {
        home = Screens.signIn();
    }

    /** Picks the complaint type at the position as a tap on the field's drop-down does. */
    private static void pickType(Dispute dispute, int position) {
        // The field is clicked first so the drop-down is open; then the listener is called
        // directly with the position as both position and id, and null for the parent and the
        // view.
        dispute.complaintTypeField.performClick();
        dispute.complaintTypeField.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    @Test
    public void aComplaintFiledFromTheSummaryIsListedThere() throws Exception {
        // A fresh recharge supplies a transaction id the server knows.
        String txnId = new JSONObject(Fixtures.recharge(home, "1", Fixtures.number(), "10", "")).getString("txn_id");
        DisputeSummary summary = (DisputeSummary) Screens.open(DisputeSummary.class, null);
        summary.addButton.performClick();
        Dispute dispute = (Dispute) Screens.follow(summary, 1500);

        dispute.transactionIdField.setText(txnId);
        // Position 1 is the type the summary row must later show as "Amount debited twice".
        pickType(dispute, 1);
        dispute.submitButton.performClick();
        // Waits up to 10 s for a dialog holding tvComplaintID, since the reply is asynchronous.
        Dialog dialog = Fixtures.dialogWith(R.id.tvComplaintID);
        assertTrue(dialog.isShowing());
        String complaintNo = ((TextView) dialog.findViewById(R.id.tvComplaintID)).getText().toString();
        assertTrue(complaintNo, complaintNo.startsWith("CMP"));

        dialog.findViewById(R.id.okButton).performClick();
        // OK must return to DisputeSummary; its rows are then read from the same summary instance
        // opened before the complaint was filed.
        Activity shown = Screens.follow(dispute, 2000);
        assertEquals(DisputeSummary.class, shown.getClass());
        List<List<String>> rows = Fixtures.rows(summary.disputeList);
        // One row must carry all three texts together: the prefixed transaction id, the complaint
        // number and the type.
        assertTrue(String.valueOf(rows), rows.stream().anyMatch(r -> r.contains("Tx. ID " + txnId) && r.contains(complaintNo)
                && r.contains("Amount debited twice")));
    }

    @Test
    public void theTransactionIdAndTypeAreCheckedBeforeTheComplaintIsSent() throws Exception {
        Dispute dispute = (Dispute) Screens.open(Dispute.class, null);
        dispute.submitButton.performClick();
        // An empty id is reported as an error on the field itself, not as a toast.
        assertEquals("Transaction ID is required", String.valueOf(dispute.transactionIdField.getError()));

        // "RC404" passes the local check that an id is present; the type is still missing, so the
        // toast comes next.
        dispute.transactionIdField.setText("RC404");
        dispute.submitButton.performClick();
        assertEquals("Please select a complaint type", Fixtures.toast());

        // A transaction the server does not know is refused at validation.
        pickType(dispute, 0);
        dispute.submitButton.performClick();
        // The server's validation reply is asynchronous, so this waits up to 10 s; the assertion
        // after it fails with the actual error if that wait times out.
        Fixtures.await(() -> "Invalid transaction ID".equals(String.valueOf(dispute.transactionIdField.getError())), 10_000);
        assertEquals("Invalid transaction ID", String.valueOf(dispute.transactionIdField.getError()));
    }

    @Test
    public void aComplaintFromTheDetailsOfOneRechargeKeepsItsId() throws Exception {
        // Here the arguments are operator "2", a fresh number, 10 and no promocode.
        JSONObject reply = new JSONObject(Fixtures.recharge(home, "2", Fixtures.number(), "10", ""));
        // The history opened for one recharge (recharge_id) lists that one alone.
        TransactionHistory history = (TransactionHistory) Screens.open(TransactionHistory.class,
                new Intent().putExtra("recharge_id", reply.getString("recharge_id")));
        // Opened with recharge_id, the history must hold exactly this one row.
        assertEquals(1, history.historyList.getAdapter().getCount());
        // The row view is built with getView and clicked itself, which is how this list opens a
        // recharge's details.
        history.historyList.getAdapter().getView(0, null, history.historyList).performClick();
        Activity details = Screens.follow(history, 1500);
        details.findViewById(R.id.disputeLayout).performClick();
        Dispute dispute = (Dispute) Screens.follow(details, 1500);
        assertEquals(reply.getString("txn_id"), dispute.transactionIdField.getText().toString());
        // The id arrives prefilled and the field is disabled, so the complaint cannot be moved to
        // another transaction.
        assertFalse(dispute.transactionIdField.isEnabled());

        pickType(dispute, 0);
        dispute.submitButton.performClick();
        Dialog dialog = Fixtures.dialogWith(R.id.tvComplaintRemark);
        assertEquals("Your complaint has been registered",
                ((TextView) dialog.findViewById(R.id.tvComplaintRemark)).getText().toString());
    }
}
