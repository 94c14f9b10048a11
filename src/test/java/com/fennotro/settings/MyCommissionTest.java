/*
 * Robolectric tests of the commission and surcharge slab screen. The first reaches it from a
 * signed-in retailer's tab and checks the operators and percentages shown for one service at a
 * time. The second reaches it from a distributor's member list for one member and checks that a
 * surcharge shows with a minus sign. choose() switches the service by checking the chip whose
 * label matches.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.fennotro.R;
import com.fennotro.Screens;
import com.google.android.material.chip.Chip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** H9: the commission and surcharge slabs, one's own and a downline member's, filtered by service. */
@RunWith(RobolectricTestRunner.class)
public class MyCommissionTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /**
     * Checks every chip whose text equals service. If none matches, nothing changes but the wait
     * still runs, and the wait lets the slab list redraw before its texts are read.
     */
    private static void choose(MyCommission screen, String service) throws Exception {
        for (int i = 0; i < screen.chipGroup.getChildCount(); i++) {
            Chip chip = (Chip) screen.chipGroup.getChildAt(i);
            if (chip.getText().toString().equals(service)) chip.setChecked(true);
        }
        Screens.settle(500);
    }

    @Test
    public void showsOwnSlabsOfOneServiceAtATime() throws Exception {
        Activity home = Ui.home("9000000003", "rt@12345");
        Ui.tab(home, R.id.navigation_fund_request);
        MyCommission screen = (MyCommission) Ui.tap(home, Ui.string(0x7f1402b6));

        List<String> shown = Screens.texts(screen);
        // Before any chip is chosen, only the default service's operators are shown, so an
        // operator of another service must be absent.
        assertTrue(String.valueOf(shown), shown.containsAll(List.of("Mobile Prepaid", "DTH", "Electricity", "Airtel", "3 %")));
        assertFalse(String.valueOf(shown), shown.contains("Tata Play"));

        choose(screen, "DTH");
        shown = Screens.texts(screen);
        assertTrue(String.valueOf(shown), shown.containsAll(List.of("Tata Play", "3.5 %")));
        // After switching service, the previous service's operator is gone, so only one service is
        // listed at a time.
        assertFalse(String.valueOf(shown), shown.contains("Airtel"));
    }

    @Test
    public void aMembersSurchargeShowsAsADeduction() throws Exception {
        Activity home = Ui.home("9000000002", "dt@12345");
        Ui.tab(home, R.id.navigation_more);
        // The twelfth entry of the reports tab: the member list, whose row opens the member's slabs.
        ((GridView) home.findViewById(R.id.reportsGrid)).performItemClick(null, 11, 11);
        // Follows the activity started by the grid tap, then taps a member's name, which must open
        // MyCommission for that member.
        MyCommission screen = (MyCommission) Ui.tap(Screens.follow(home, 1500), "Ravi Kumar");
        choose(screen, "Electricity");
        // The expected text is built from two string resources around -5, so the deduction shows
        // as a negative amount between those labels.
        assertTrue(String.valueOf(Screens.texts(screen)), Screens.texts(screen).containsAll(
                List.of("MSEDCL", Ui.string(0x7f1403ce) + " -5 " + Ui.string(0x7f140417))));
    }
}
