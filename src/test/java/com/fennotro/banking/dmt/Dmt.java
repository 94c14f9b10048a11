/*
 * Holds helpers shared by the money transfer tests. Each helper returns the screen it reaches, so
 * calls chain: lookUp leads to the beneficiary list or a registration form, transferTo opens the
 * transfer screen with a location fix, skipToForm shows the form, and send runs the transfer
 * through the charges, two confirmations and the PIN. send expects a DMT that already has its
 * location and a visible form, so it comes after transferTo and either skipToForm or accepting the
 * charges dialog.
 */
package com.fennotro.banking.dmt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.Screens;
import com.google.android.gms.location.LocationResult;

import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Test support for the money transfer screens: looks a remitter up as the Remitter tile's screen
 * does, finds a beneficiary row, gives the transfer screen the location fix a phone would, and
 * sends a transfer through its confirmations and the PIN.
 */
final class Dmt {
    /** The seed's registered remitter, with one beneficiary (Anil Sharma, SBI). */
    static final String REMITTER = "9111111111";

    /**
     * Private constructor: only static helpers, never instantiated.
     */
    private Dmt() {
    }

    /** Types the mobile number on the remitter lookup, proceeds and returns the screen that follows. */
    static Activity lookUp(String mobile) throws Exception {
        Activity lookup = Screens.open(DMTMobileVerification.class, null);
        ((EditText) lookup.findViewById(R.id.mobileInput)).setText(mobile);
        lookup.findViewById(R.id.verifyButton).performClick();
        // The screen that follows depends on the number. REMITTER opens DMTBeneficiaries, and an
        // unregistered number opens DMTRemitterRegistration, as RemitterTest relies on.
        return Screens.follow(lookup, 1500);
    }

    /** The row of the beneficiary list that shows the name, or null. */
    static View row(DMTBeneficiaries screen, String name) {
        ListView list = screen.beneficiaryList;
        // Only the row views the ListView has created are searched, so they are laid out first.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Compares the full text of each row's name view for an exact match.
            if (name.equals(((TextView) row.findViewById(R.id.id_0455)).getText().toString())) return row;
        }
        return null;
    }

    /** Taps the beneficiary's row and returns the transfer screen once the phone has its location. */
    static DMT transferTo(DMTBeneficiaries screen, String name) throws Exception {
        // The name must be listed; if it is not, row returns null and this call throws.
        row(screen, name).performClick();
        DMT dmt = (DMT) Screens.follow(screen, 1000);
        Location fix = new Location("fused");
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        // Hands the screen's location callback a fixed position, as a fused location update would.
        // Without a fix, a transfer stops at the location error that TransferTest checks.
        dmt.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        Screens.settle(200);
        return dmt;
    }

    /** Skips the charges question and opens the form. */
    static DMT skipToForm(DMT dmt) {
        // Cancelling the charges question still shows the form, so the charges dialog can be
        // skipped.
        dmt.findViewById(R.id.cancelButton).performClick();
        return dmt;
    }

    /** Fills the form, checks the charges, confirms twice, enters the PIN; returns the screen shown. */
    static Activity send(DMT dmt, String amount, String mode) throws Exception {
        dmt.amountField.setText(amount);
        dmt.transferModeField.setText(mode);
        // Charges are fetched before the transfer; the settle lets the reply fill the charge and
        // total fields.
        dmt.checkChargesButton.performClick();
        Screens.settle(1000);
        dmt.transferButton.performClick();
        // Two dialogs come in order: first the positive button of the first dialog, then
        // confirmButton on the one it opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        Activity pin = Screens.follow(dmt, 1000);
        ((EditText) pin.findViewById(R.id.otpView)).setText("1234");
        // Returns DMTReceipt on success, or the DMT form itself when the server refuses.
        return Screens.follow(pin, 2000);
    }
}
