/*
 * Tests the screen that moves money from the AEPS wallet to the main wallet. Each test signs in to
 * the same fixed account, opens SettlementTransfer with SettlementType 1, types an amount and taps
 * submit. confirmWithPin then accepts the confirmation dialog, types PIN 1234 on the PIN screen
 * and returns whatever screen comes next, so it only works after submit has put that dialog up.
 * The result is judged by the toast, by whether the form finishes, and on success by the main
 * wallet's ledger.
 */
package com.fennotro.banking.aeps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennotro.EnterPIN;
import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.reports.WalletSummary;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Moving AEPS wallet money to the main wallet (F5), confirmed with the PIN. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTransferTest {

    private SettlementTransfer transfer;

    @Before
    public void openTransfer() throws Exception {
        // The account is fixed, so every test draws on the same AEPS balance.
        Screens.signIn("9000000003", "rt@12345");
        // as the money-transfer hub's settlement popup (option 0) opens it
        transfer = (SettlementTransfer) Screens.open(SettlementTransfer.class, new Intent().putExtra("SettlementType", Integer.valueOf(1)));
    }

    /** Confirms the transfer in the dialog and enters the PIN 1234; returns the screen then shown. */
    private Activity confirmWithPin() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The dialog's positive button must start EnterPIN from transfer; if it does not, the cast
        // fails before any PIN is typed.
        EnterPIN pin = (EnterPIN) Screens.follow(transfer, 1000);
        // Checks that the PIN screen was opened for a wallet settlement and not for some other PIN
        // flow that could also end in a toast.
        assertTrue(pin.isWalletSettlement);
        pin.otpView.setText("1234");
        return Screens.follow(pin, 1500);
    }

    @Test
    public void aepsMoneyMovesToTheMainWallet() throws Exception {
        transfer.amountField.setText("200");
        transfer.submitButton.performClick();
        confirmWithPin();
        assertEquals("Amount moved to your wallet", RdDevice.toast());
        // On success the form closes. The refused case below checks the opposite.
        assertTrue(transfer.isFinishing());
        // The main wallet's ledger names the credit a settlement.
        WalletSummary summary = (WalletSummary) Screens.open(WalletSummary.class, null);
        // populateItems gives the ListView its row children; without it Screens.texts would find
        // no ledger rows.
        shadowOf(summary.listView).populateItems();
        List<String> shown = Screens.texts(summary);
        // Both texts only have to appear somewhere on the screen, not in the same row. The whole
        // list is passed as the failure message so a miss shows what was there.
        assertTrue(String.valueOf(shown), shown.contains("+ ₹ 200.00") && shown.contains("Settlement"));
    }

    @Test
    public void moreThanTheAepsBalanceIsRefusedAndTheFormStays() throws Exception {
        // 100000 is more than the account's AEPS balance, so the refusal comes only after the PIN
        // has been entered.
        transfer.amountField.setText("100000");
        transfer.submitButton.performClick();
        confirmWithPin();
        assertEquals("Insufficient AEPS balance", RdDevice.toast());
        // A refused settlement leaves the form open so the amount can be changed.
        assertFalse(transfer.isFinishing());
    }

    @Test
    public void aZeroAmountIsNotConfirmed() throws Exception {
        transfer.amountField.setText("0");
        transfer.submitButton.performClick();
        // Zero is rejected on the field itself, before any dialog appears.
        assertEquals(transfer.getString(R.string.string_0321), String.valueOf(transfer.amountField.getError()));
        // Passes whether no dialog was ever created or an earlier one is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // No activity was started, so the PIN screen was never reached.
        assertNull(shadowOf(Screens.app()).peekNextStartedActivity());
    }
}
