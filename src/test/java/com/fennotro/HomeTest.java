/*
 * Each test signs in through Screens.signIn, then acts on the home activity and reads what the app
 * did: which fragment fills R.id.fragment, which intents it started, which dialogs and toasts it
 * showed, and which rows it wrote to the contacts. PhoneContacts takes the place of the contacts
 * provider for the contact tests, answering phone queries with preset numbers and recording each
 * insert so the tests can check what the app added. Helpers find tabs by label and gather dialog
 * texts, and the @After hook cancels pending requests so no reply crosses into the next test.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.fennotro.reports.TransactionHistory;
import com.fennotro.ui.HomeFragment;
import com.fennotro.ui.ProfileFragment;
import com.fennotro.ui.ReportsFragment;
import com.fennotro.ui.SettingsFragment;
import com.luseen.spacenavigation.SpaceNavigationView;

import app.network.VolleyHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen (jobs.md §3, B6-B8): the four tabs, Back, the centre button, the toolbar (search, notifications
 * with their unread count, WhatsApp chat), the support numbers saved to the contacts, rating, refused permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void server() throws Exception {
        // The backend must be running before sign-in sends its requests.
        Screens.startServer();
    }

    /** Replies still on their way carry this test's session, which the next test's sign-in replaces. */
    @After
    public void dropPendingRequests() {
        // Cancels every queued request, whatever its tag.
        VolleyHelper.getInstance(Screens.app()).getRequestQueue().cancelAll(request -> true);
    }

    static Fragment shownTab(Activity home) {
        // The visible tab is whatever fragment the home activity's support fragment manager holds
        // in its R.id.fragment container.
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Taps the space bar's tab that shows the label. */
    static void tapTab(Activity home, String label) throws Exception {
        SpaceNavigationView bar = home.findViewById(R.id.space_navigation_view);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            // Tabs are the bar's LinearLayout children, labelled by the TextView at index 1.
            if (child instanceof LinearLayout && label.equals(((TextView) ((LinearLayout) child).getChildAt(1)).getText().toString())) {
                child.performClick();
                // Lets the fragment transaction finish before the caller reads the shown tab.
                Screens.settle(300);
                return;
            }
        }
        // A missing label fails the test at once rather than leaving the previous tab shown.
        throw new AssertionError("no tab " + label);
    }

    static String texts(Dialog dialog) {
        StringBuilder all = new StringBuilder();
        // Visits every TextView, visible or not, and appends each text followed by '|', so texts A
        // and B give A|B|.
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view instanceof TextView) all.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), all);
        }
    }

    @Test
    public void tabsShowTheirScreensAndBackWalksThemToTheExitQuestion() throws Exception {
        Activity home = Screens.signIn();
        assertEquals(HomeFragment.class, shownTab(home).getClass());

        tapTab(home, "Others");
        assertEquals(SettingsFragment.class, shownTab(home).getClass());
        tapTab(home, "Reports");
        assertEquals(ReportsFragment.class, shownTab(home).getClass());
        tapTab(home, "Profile");
        assertEquals(ProfileFragment.class, shownTab(home).getClass());

        // Back walks the tabs in reverse of the order they were opened: from Profile to Reports,
        // then Others, then Home.
        Class<?>[] backOrder = {ReportsFragment.class, SettingsFragment.class, HomeFragment.class};
        for (Class<?> expected : backOrder) {
            home.onBackPressed();
            Screens.settle(300);
            assertEquals(expected, shownTab(home).getClass());
        }
        // the home tab loads the dashboard again, but its popup image shows once a session
        Screens.settle(1500);
        // The name filled into the home tab shows that the dashboard reply was handled again.
        assertEquals("Ravi", ((HomeFragment) shownTab(home)).customerName.getText().toString());
        int popups = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only the popup image dialog has R.id.imgClose, so counting the dialogs that have it
            // counts the popups over the whole test.
            if (dialog.findViewById(R.id.imgClose) != null) popups++;
        }
        assertEquals(1, popups);

        // Back on the home tab, with no tab left to walk back to, brings up the exit question.
        home.onBackPressed();
        Screens.settle(300);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertTrue(texts(exit), texts(exit).contains("Are you sure you want to exit?"));
        // The negative button dismisses the question and leaves the activity running.
        exit.findViewById(R.id.dialog_negative).performClick();
        assertTrue(!exit.isShowing() && !home.isFinishing());
    }

    @Test
    public void theTransactionsShortcutOpensTheAppOnTheirHistory() throws Exception {
        Activity home = Screens.signIn();
        ShortcutInfo transactions = null;
        // The app has published its dynamic shortcuts by the time sign-in returns; without a
        // transactions shortcut the variable stays null and the test fails with
        // NullPointerException.
        for (ShortcutInfo shortcut : home.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            if (shortcut.getId().equals("transactions")) transactions = shortcut;
        }
        // Starting the shortcut's intent may pass through other screens first, so until follows
        // the app until the history screen appears.
        Activity shown = Screens.start(transactions.getIntent(), 1500);
        assertEquals(TransactionHistory.class, AuthUi.until(shown, TransactionHistory.class).getClass());
    }

    @Test
    public void centreButtonOpensAllServices() throws Exception {
        Activity home = Screens.signIn();
        SpaceNavigationView bar = home.findViewById(R.id.space_navigation_view);
        View centre = null;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // The centre button is the bar's ImageView child; if there were several, the last one
            // would be kept.
            if (bar.getChildAt(i) instanceof ImageView) centre = bar.getChildAt(i);
        }
        centre.performClick();
        assertEquals(AllServices.class, Screens.follow(home, 1500).getClass());
    }

    @Test
    public void toolbarOpensSearchAndNotificationsAndChatsOnWhatsapp() throws Exception {
        Activity home = Screens.signIn();
        Toolbar toolbar = home.findViewById(R.id.toolbar);

        // Search is a plain menu item, so it is triggered by its id.
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        Activity search = Screens.follow(home, 1000);
        assertEquals(SearchActivity.class, search.getClass());
        search.finish();
        // Finishing the search screen must bring back the same home activity, not a new one.
        assertEquals(home, Screens.follow(search, 500));

        // Notifications use a custom action view, so that view is clicked instead of the menu
        // item.
        toolbar.getMenu().findItem(R.id.action_notification).getActionView().performClick();
        Activity notifications = Screens.follow(home, 1000);
        assertEquals(NotificationsActivity.class, notifications.getClass());
        notifications.finish();
        assertEquals(home, Screens.follow(notifications, 500));

        toolbar.getMenu().performIdentifierAction(R.id.action_chat, 0);
        // Gives the chat action 2000 ms to start its intent.
        Screens.settle(2000);
        Intent chooser = shadowOf(Screens.app()).getNextStartedActivity();
        // The chat goes through a chooser; the intent inside it is read from EXTRA_INTENT and its
        // data string is checked.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent chat = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://api.whatsapp.com/send?phone=919000000100", chat.getDataString());
    }

    static TextView bellCount(Activity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The unread badge is the notificationCount TextView inside the bell's action view.
        return toolbar.getMenu().findItem(R.id.action_notification).getActionView().findViewById(R.id.notificationCount);
    }

    @Test
    public void unreadPushesShowOnTheBellUntilTheListIsRead() throws Exception {
        // Stored under the notif key of notif_pref before sign-in, so the home screen reads them
        // when it first draws the bell: one read entry and two unread ones.
        Screens.app().getSharedPreferences("notif_pref", 0).edit().putString("notif", "["
                + "{\"id\":1,\"notif_title\":\"RECHARGE SUCCESS\",\"notif_body\":\"Rs 10 for 9876543210\",\"notif_date\":\"01-05-2025\",\"is_read\":true,\"image_url\":\"\",\"is_cashback_shown\":true},"
                + "{\"id\":2,\"notif_title\":\"PAYMENT ADDED\",\"notif_body\":\"Rs 500 added\",\"notif_date\":\"02-05-2025\",\"is_read\":false,\"image_url\":\"\",\"is_cashback_shown\":true},"
                + "{\"id\":3,\"notif_title\":\"RECHARGE FAILED\",\"notif_body\":\"Rs 20 for 9876543210\",\"notif_date\":\"03-05-2025\",\"is_read\":false,\"image_url\":\"\",\"is_cashback_shown\":true}]").commit();
        Activity home = Screens.signIn();
        // Two entries have is_read false, so the badge reads 2.
        assertEquals("2", bellCount(home).getText().toString());
        assertEquals(View.VISIBLE, bellCount(home).getVisibility());

        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_notification).getActionView().performClick();
        Activity list = Screens.follow(home, 1000);
        assertEquals(NotificationsActivity.class, list.getClass());
        List<String> shown = Screens.texts(list);
        // The list shows the entries in reverse of their stored order, ids 3, 2, 1; the last check
        // guards the chain, since a missing title gives index -1 and would pass the < comparisons.
        assertTrue(String.valueOf(shown), shown.indexOf("RECHARGE FAILED") < shown.indexOf("PAYMENT ADDED")
                && shown.indexOf("PAYMENT ADDED") < shown.indexOf("RECHARGE SUCCESS") && shown.indexOf("RECHARGE FAILED") >= 0);

        list.finish();
        Screens.follow(list, 300);
        // Pauses and resumes the home activity, as returning to it would, so its resume code
        // counts the unread entries again once the list has been read.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        Screens.settle(300);
        assertEquals(View.GONE, bellCount(home).getVisibility());
    }

    /** The phone's contacts: the numbers saved before, then those the app inserts, as its phone query answers them. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Numbers already in the phone before the app runs.
         */
        final String[] saved;
        /**
         * URIs and values of every insert, in call order, so tests can check which table each row
         * went to.
         */
        final List<Uri> insertedInto = new ArrayList<>();
        final List<ContentValues> inserted = new ArrayList<>();

        PhoneContacts(String... saved) {
            this.saved = saved;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID});
            // Preset rows get the names Contact 0, Contact 1 and so on and raw contact ids 7, 8
            // and so on; uri, projection, selection and order are ignored, so every query gets all
            // rows.
            for (int i = 0; i < saved.length; i++) rows.addRow(new Object[]{"Contact " + i, saved[i], 7 + i});
            // Inserted rows join the answer, so later queries see what the app has already added;
            // rows without a number, such as a name row, are left out.
            for (ContentValues row : inserted) {
                String number = row.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER);
                if (number != null) rows.addRow(new Object[]{"Support", number, row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID)});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            insertedInto.add(uri);
            inserted.add(values);
            // Every insert reports id 42, so a raw contact that the app creates gets id 42.
            return ContentUris.withAppendedId(uri, 42);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static PhoneContacts phoneWith(String... saved) {
        // Both permissions are granted, so the app can read and then write contacts without
        // asking.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        PhoneContacts contacts = new PhoneContacts(saved);
        // Registered under the contacts authority, so the app's resolver calls on contacts URIs
        // reach this provider.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, contacts);
        return contacts;
    }

    @Test
    public void supportNumbersMissingFromAnExistingSupportContactAreAddedToIt() throws Exception {
        // One saved number, formatted with a country code and dashes, which the test expects the
        // app to count as the first support number.
        PhoneContacts contacts = phoneWith("+91 1800-000-000");
        Screens.signIn();
        // customer_support "1800000000, 1800000001", sales and WhatsApp both 9000000100: two are missing
        assertEquals(2, contacts.inserted.size());
        for (ContentValues row : contacts.inserted) {
            // Raw id 7 belongs to the saved contact (7 plus index 0), so the missing numbers are
            // added to that existing contact.
            assertEquals(7L, (long) row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
            assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, row.getAsString(ContactsContract.Data.MIMETYPE));
        }
        // Added in the order the numbers come, with the number shared by sales and chat added only
        // once.
        assertEquals("1800000001", contacts.inserted.get(0).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals("9000000100", contacts.inserted.get(1).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
    }

    @Test
    public void withoutASupportContactOneIsCreatedWithEveryNumber() throws Exception {
        // A saved number that is not a support number, so no support contact exists yet.
        PhoneContacts contacts = phoneWith("9123456789");
        Screens.signIn();
        // The first insert creates the raw contact, which gets id 42 from the provider.
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, contacts.insertedInto.get(0));
        // The second insert names it, and rows from the third onward are its phone numbers.
        assertEquals("Fennotro Support", contacts.inserted.get(1).getAsString(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
        List<String> numbers = new ArrayList<>();
        for (ContentValues row : contacts.inserted.subList(2, contacts.inserted.size())) {
            assertEquals(42L, (long) row.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
            numbers.add(row.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        }
        // Every distinct number once, in the order they were listed.
        assertEquals(List.of("1800000000", "1800000001", "9000000100"), numbers);
    }

    @Test
    public void rateTheAppFromTheProfileTabOpensTheStoreListing() throws Exception {
        Activity home = Screens.signIn();
        tapTab(home, "Profile");
        // Cleared so that the next started intent is the one from this tap.
        shadowOf(Screens.app()).clearNextStartedActivities();
        ((ProfileFragment) shownTab(home)).walletLayout.performClick();
        // The Profile tab's walletLayout row started this intent; only its action, market scheme
        // and details host are checked, not the package it names.
        Intent store = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertEquals("details", store.getData().getHost());
    }

    @Test
    public void refusedPermissionsAreAnswered() throws Exception {
        Activity home = Screens.signIn();
        // the support numbers arrived: the app asks to read the contacts
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        // The denial goes straight to the activity's handler, with the same code 1 that the
        // request used.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_DENIED});
        Toast toast = ShadowToast.getLatestToast();
        // The status toast uses the custom layout, so its text is read from R.id.txtMessage.
        assertEquals("Permission rejected", ((TextView) toast.getView().findViewById(R.id.txtMessage)).getText().toString());

        // the location is required: refusing it shows the blocking dialog
        home.onRequestPermissionsResult(101, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        Dialog required = ShadowDialog.getLatestDialog();
        assertTrue(required.isShowing());
        assertTrue(texts(required), texts(required).contains(home.getString(R.string.location_required)));
    }
}
