/*
 * Signs in against the server that Screens.startServer runs, opens the all-services screen and
 * checks its group grids and operator grid label by label. It then clicks tiles and reads which
 * screen the app was asked to start. labels and opens read a grid through the R.id.TextView of
 * each tile, so a tile's position is found from its label rather than fixed.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.Service;

import app.network.VolleyHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** All services (job B2): the service groups of the dashboard and every active operator, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class AllServicesTest {

    @Before
    public void server() throws Exception {
        // The backend must be running before any screen sends requests.
        Screens.startServer();
    }

    /** Replies still on their way carry this test's session, which the next test's sign-in replaces. */
    @After
    public void dropPendingRequests() {
        // The predicate accepts every request, so the whole queue is cancelled.
        VolleyHelper.getInstance(Screens.app()).getRequestQueue().cancelAll(request -> true);
    }

    static List<String> labels(ViewGroup grid) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Assumes every child of the grid holds an R.id.TextView; a child without one throws
            // NullPointerException.
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.TextView)).getText().toString());
        }
        return labels;
    }

    static String opens(ViewGroup grid, String label) {
        // Cleared first, so the intent read below is the one this click started and not one left
        // over from earlier steps.
        shadowOf(Screens.app()).clearNextStartedActivities();
        // An absent label gives index -1, and getChildAt(-1) returns null, so the click throws
        // rather than failing an assertion.
        grid.getChildAt(labels(grid).indexOf(label)).performClick();
        Intent next = shadowOf(Screens.app()).getNextStartedActivity();
        assertNotNull(label + " opened nothing", next);
        return next.getComponent().getClassName();
    }

    @Test
    public void groupsAndOperatorsAreListedAndOpenTheirScreens() throws Exception {
        Activity home = Screens.signIn();
        // Gives the dashboard reply time to arrive before the all-services screen is opened.
        Screens.settle(1000);
        AllServices all = (AllServices) Screens.open(AllServices.class, null);
        assertEquals(List.of("Mobile Prepaid", "Mobile Postpaid", "DTH"), labels(all.gridGroup1));
        assertEquals(List.of("DTH Connection", "Electricity", "Water", "Gas"), labels(all.gridGroup2));
        assertEquals(List.of("OTT"), labels(all.gridGroup4));
        assertEquals(List.of("FASTag", "VIP Number"), labels(all.gridGroup5));
        assertEquals(View.VISIBLE, all.cardServices.getVisibility());
        // 18 operator tiles are expected from the server's operator list.
        assertEquals(18, all.gridServices.getChildCount());

        assertEquals(MobilePrepaid.class.getName(), opens(all.gridGroup1, "Mobile Prepaid"));
        assertEquals(SelectState.class.getName(), opens(all.gridGroup2, "Water"));
        assertEquals(SelectOperator.class.getName(), opens(all.gridGroup2, "Gas"));
        assertEquals(SelectVIPNumber.class.getName(), opens(all.gridGroup5, "VIP Number"));

        shadowOf(Screens.app()).clearNextStartedActivities();
        all.gridServices.getChildAt(labels(all.gridServices).indexOf("Tata Power")).performClick();
        Intent operator = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Service.class.getName(), operator.getComponent().getClassName());
        // The operator tile passes its id and name as strings, plus its service status, here one
        // whose serviceName is Electricity.
        assertEquals("32", operator.getStringExtra("OperatorID"));
        assertEquals("Tata Power", operator.getStringExtra("OperatorName"));
        assertEquals("Electricity", ((app.network.ServiceStatus) operator.getSerializableExtra("ServiceStatus")).serviceName);
    }
}
