/*
 * Checks the QR payments report after sign-in: it opens the report, waits until the first page has
 * loaded, then finds the row for one known payment and clicks it to open the details screen. The
 * counts, the row texts and the detail texts are all read straight from the activities' fields and
 * views.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.fennotro.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** G9: the QR payments received, paged, and one payment's details. */
@RunWith(RobolectricTestRunner.class)
public class QRCollectionReportTest {

    @Test
    public void thePaymentsReceivedAreListedAndOpenTheirDetails() throws Exception {
        Screens.signIn();
        QRCollectionReport report = (QRCollectionReport) Screens.open(QRCollectionReport.class, null);
        // Waits for the first page. The condition is "at least 3", so an extra row fails the exact
        // check below instead of leaving the wait to time out.
        Fixtures.await(() -> report.itemCount >= 3, 10_000);
        // The seed's three payments, newest first, and no further page.
        assertEquals(3, report.itemCount);
        assertEquals(3, report.previousCount);
        assertEquals(View.VISIBLE, report.recyclerView.getVisibility());

        // Advances the main looper's clock by 500 ms so that posted work, such as the list's
        // layout pass, runs and the recycler view has child rows to scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View first = null;
        // Only attached children are scanned, so the wanted row must be among the rows already
        // laid out. If several rows match, the last one wins.
        for (int i = 0; i < report.recyclerView.getChildCount(); i++) {
            List<String> row = Fixtures.texts(report.recyclerView.getChildAt(i));
            if (row.contains("250") && row.contains("Demo Payer") && row.contains("Success")) first = report.recyclerView.getChildAt(i);
        }
        assertNotNull("no successful row of 250 from Demo Payer", first);
        first.performClick();
        Activity details = Screens.follow(report, 1500);
        assertEquals(QRCollectionReportDetails.class, details.getClass());
        List<String> shown = Screens.texts(details);
        assertTrue(String.valueOf(shown), shown.contains("250") && shown.contains("Demo Payer") && shown.contains("QR900001")
                && shown.contains("QR Collection") && shown.contains("From demo.payer@paytm, UTR 412345678901"));
    }
}
