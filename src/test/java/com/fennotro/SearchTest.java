/*
 * Each test signs in, opens search from the home toolbar and drives it through the static helpers.
 * `type` sets the words and settles, `labels` reads a grid's captions in child order, and `tap`
 * clicks a tile by caption and returns the Intent that click started. The assertions compare whole
 * caption lists and section visibilities, so both the order of the results and which sections are
 * hidden matter. The server is started before every test, and every queued Volley request is
 * dropped after it.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennotro.home.SelectOperator;
import com.fennotro.home.Service;
import com.fennotro.profile.ChangePIN;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.settings.EditMember;
import com.fennotro.settings.MyCommission;
import com.fennotro.settings.Ui;

import app.network.VolleyHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The search (job B3): typed or spoken words filter operators, services, actions and accounts; roles add entries,
 * a distributor's Downline Transactions among them, whose member row opens EditMember (H7).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /** Replies still on their way carry this test's session, which the next test's sign-in replaces. */
    @After
    public void dropPendingRequests() {
        // The predicate accepts every request, so all queued requests are cancelled whatever their
        // tag.
        VolleyHelper.getInstance(Screens.app()).getRequestQueue().cancelAll(request -> true);
    }

    /**
     * Reads the R.id.serviceName text of each child in display order, so an empty grid gives an
     * empty list. A child without that view makes the cast yield null and getText throw
     * NullPointerException.
     */
    static List<String> labels(ViewGroup grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.serviceName)).getText().toString());
        }
        return labels;
    }

    /**
     * performIdentifierAction runs the search item as a tap would, with no menu shown. The cast
     * throws ClassCastException if the action leads to any screen other than SearchActivity.
     */
    static SearchActivity openSearch(Activity home) throws Exception {
        Screens.settle(1000);
        ((androidx.appcompat.widget.Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        return (SearchActivity) Screens.follow(home, 1500);
    }

    /**
     * setText fires the field's text listeners. The short settle lets the filtering that follows
     * run before any grid is read.
     */
    static void type(SearchActivity search, String words) throws Exception {
        search.searchInput.setText(words);
        Screens.settle(100);
    }

    static Intent tap(ViewGroup grid, String label) {
        // The queue is cleared first so that the Intent returned is the one this click started,
        // not one left by sign-in or an earlier tap; null means the click started nothing.
        shadowOf(Screens.app()).clearNextStartedActivities();
        // An absent label gives indexOf -1, getChildAt(-1) returns null, and performClick then
        // throws NullPointerException.
        grid.getChildAt(labels(grid).indexOf(label)).performClick();
        return shadowOf(Screens.app()).getNextStartedActivity();
    }

    @Test
    public void typedWordsFilterTheSectionsAndResultsOpenTheirScreens() throws Exception {
        SearchActivity search = openSearch(Screens.signIn());
        // With no words the full operator grid shows all 18 tiles and the filtered operator
        // section stays hidden.
        assertEquals(View.VISIBLE, search.operatorsSection.getVisibility());
        assertEquals(18, search.operatorGrid.getChildCount());
        assertEquals(View.GONE, search.filteredOperatorsSection.getVisibility());

        // The upper-case "ELEC" still finds "Electricity", and sections with no match are hidden
        // rather than left empty.
        type(search, "ELEC");
        assertEquals(List.of("Electricity"), labels(search.filteredOperatorGrid));
        assertEquals(View.GONE, search.quickActionsSection.getVisibility());
        assertEquals(View.GONE, search.accountsSection.getVisibility());
        // A filtered operator opens SelectOperator, unlike a tile of the full grid, which opens
        // Service (see the MSEDCL tap below).
        assertEquals(SelectOperator.class.getName(), tap(search.filteredOperatorGrid, "Electricity").getComponent().getClassName());

        // One word can fill several sections at once: here both accounts and services, while the
        // operator results go away.
        type(search, "commission");
        assertEquals(List.of("Commission Report"), labels(search.accountsGrid));
        assertEquals(List.of("My Commission"), labels(search.servicesGrid));
        assertEquals(View.GONE, search.filteredOperatorsSection.getVisibility());
        assertEquals(MyCommission.class.getName(), tap(search.servicesGrid, "My Commission").getComponent().getClassName());

        type(search, "change");
        assertEquals(List.of("Change Language"), labels(search.quickActionsGrid));
        // Several matches in one section keep the order shown, "Change Password" before "Change
        // PIN".
        assertEquals(List.of("Change Password", "Change PIN"), labels(search.moreGrid));
        assertEquals(ChangePIN.class.getName(), tap(search.moreGrid, "Change PIN").getComponent().getClassName());

        // For this sign-in "member" matches nothing in services or accounts. The distributor test
        // shows the same word filling both.
        type(search, "member");
        assertEquals(View.GONE, search.servicesSection.getVisibility());
        assertEquals(View.GONE, search.accountsSection.getVisibility());

        type(search, "refer");
        assertEquals(List.of("Refer & Earn"), labels(search.moreGrid));
        assertEquals(ReferAndEarn.class.getName(), tap(search.moreGrid, "Refer & Earn").getComponent().getClassName());

        // Clearing the words hides every result section, and the full operator grid below stays
        // tappable.
        type(search, "");
        for (View section : new View[]{search.filteredOperatorsSection, search.quickActionsSection, search.servicesSection,
                search.accountsSection, search.moreSection}) {
            assertEquals(View.GONE, section.getVisibility());
        }

        Intent operator = tap(search.operatorGrid, "MSEDCL");
        assertEquals(Service.class.getName(), operator.getComponent().getClassName());
        // The operator is passed as the String extra "OperatorID", so getStringExtra, not an int
        // getter, reads "31".
        assertEquals("31", operator.getStringExtra("OperatorID"));
    }

    @Test
    public void spokenWordsAreSearched() throws Exception {
        SearchActivity search = openSearch(Screens.signIn());
        shadowOf(Screens.app()).clearNextStartedActivities();
        search.voiceIcon.performClick();
        // The recognizer is started for a result from the search activity, so its shadow, not the
        // application's, holds the request.
        Intent listen = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.getAction());

        // Of the two candidates only the first, "gas", lands in the field and drives the filter.
        ArrayList<String> heard = new ArrayList<>(List.of("gas", "guess"));
        shadowOf(search).receiveResult(listen, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertEquals("gas", search.searchInput.getText().toString());
        assertEquals(List.of("Gas"), labels(search.filteredOperatorGrid));
    }

    @Test
    public void aDistributorAlsoFindsTheDownlineEntries() throws Exception {
        // The distributor account adds role entries; the extra settle precedes its first search.
        SearchActivity search = openSearch(Screens.signIn("9000000002", "dt@12345"));
        Screens.settle(500);
        type(search, "fund");
        assertEquals(List.of("Add Fund"), labels(search.servicesGrid));
        // Add Fund carries is_credit true; the default of false makes a missing extra fail the
        // check.
        assertTrue(tap(search.servicesGrid, "Add Fund").getBooleanExtra("is_credit", false));
        type(search, "package");
        assertEquals(List.of("Create Package"), labels(search.servicesGrid));
        type(search, "member");
        assertEquals(List.of("Member Registration"), labels(search.servicesGrid));
        // All five member account entries must appear, in exactly this order.
        assertEquals(List.of("Member Credit/Debit", "Member Report", "Member Transaction History", "Member Profit",
                "Member Wallet Topup"), labels(search.accountsGrid));

        type(search, "Downline");
        assertEquals(List.of("Downline Transactions"), labels(search.servicesGrid));
        // Downline Transactions is the only services result, so child 0 is its tile.
        search.servicesGrid.getChildAt(0).performClick();
        Activity members = Screens.follow(search, 1500);
        assertEquals(MemberTransactionHistory.class, members.getClass());
        // Tapping the RT1001 row opens EditMember, whose last-name field shows that member's
        // loaded data.
        EditMember member = (EditMember) Ui.tap(members, "RT1001");
        assertEquals("KUMAR", member.lastNameEd.getText().toString());
    }
}
