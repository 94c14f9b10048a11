/*
 * Opens the notification list before any push has been received and checks that the empty-state
 * text is shown and that the list has no child rows.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notification list (job B6) before any push has arrived. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void server() throws Exception {
        // Gives the test a reseeded server and an empty followed activity stack.
        Screens.startServer();
    }

    @Test
    public void withoutPushesTheListSaysSo() throws Exception {
        NotificationsActivity list = (NotificationsActivity) Screens.open(NotificationsActivity.class, null);
        assertEquals(View.VISIBLE, list.emptyText.getVisibility());
        assertEquals("No notifications yet", list.emptyText.getText().toString());
        assertEquals(0, list.notificationList.getChildCount());
    }
}
