/*
 * Robolectric tests in which a distributor account edits downline members. edit() opens
 * MemberTransactionHistory with the isEditMember extra and taps a member id, and the cast requires
 * that tap to open EditMember. The first test saves a new last name, then calls edit() again to
 * prove the value was stored. The second checks that a short GSTIN and then a short pincode each
 * give a field error while the screen stays open.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fennotro.Screens;
import com.fennotro.reports.MemberTransactionHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** H7: a distributor edits a downline member's details picked from the member list. */
@RunWith(RobolectricTestRunner.class)
public class EditMemberTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /** Opens the member list in its edit mode and taps the member's row. */
    private static EditMember edit(String memberId) throws Exception {
        // The isEditMember extra is what the following cast depends on: with it, tapping a row
        // must open EditMember.
        Activity members = Screens.open(MemberTransactionHistory.class, new Intent().putExtra("isEditMember", true));
        return (EditMember) Ui.tap(members, memberId);
    }

    @Test
    public void editsAMembersNameAndTheNextOpeningShowsIt() throws Exception {
        Ui.home("9000000002", "dt@12345");
        EditMember member = edit("RT1001");
        // Before any change, the fields already hold the picked member's values.
        assertEquals("RT1001", member.memberId);
        assertEquals("KUMAR", member.lastNameEd.getText().toString());
        assertEquals("25/01/1990", member.DOBEd.getText().toString());

        member.lastNameEd.setText("KUMAR SINGH");
        member.submitBtn.performClick();
        // Waits for the save to answer before checking that the screen closed.
        Screens.settle(2000);
        assertTrue(member.isFinishing());
        assertEquals(Ui.string(0x7f14025e), Ui.toast());

        // A fresh list and a fresh EditMember show the saved name, not the old form's text.
        EditMember again = edit("RT1001");
        assertEquals("KUMAR SINGH", again.lastNameEd.getText().toString());
    }

    @Test
    public void aBadGstinOrShortPincodeIsNotSent() throws Exception {
        Ui.home("9000000002", "dt@12345");
        EditMember member = edit("RT1002");
        // Fourteen characters, one short of a GSTIN's fifteen, which triggers the GST error.
        member.GSTNumberEd.setText("27ABCDE1234F1Z");
        member.submitBtn.performClick();
        assertEquals(Ui.string(com.fennotro.R.string.please_enter_valid_gst_id), String.valueOf(member.GSTNumberEd.getError()));

        // The GSTIN is cleared so that the pincode check is the one reached. Five digits gives the
        // six-digit error.
        member.GSTNumberEd.setText("");
        member.pinCodeEd.setText("41100");
        member.submitBtn.performClick();
        Screens.settle(500);
        assertEquals(Ui.string(com.fennotro.R.string.please_enter_6_digit_pincode), String.valueOf(member.pinCodeEd.getError()));
        assertFalse(member.isFinishing());
    }
}
