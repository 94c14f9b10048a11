/*
 * Robolectric tests of the home tab. Each test signs in against the server that Screens starts
 * before the test, waits for the screen to settle, and then reads HomeFragment's public fields or
 * clicks them. A click is checked by the Intent queued for the next screen, or by the Activity
 * that Screens.follow or Screens.start reaches. Small helpers find grid tiles by their txtName
 * label, find the image popup by its close button, and read the app's custom toast. The @After
 * step empties the shared Volley queue so that late replies cannot reach the next test. Tests that
 * inspect started screens clear the queue of started activities first, so nextScreen returns only
 * what their own click started.
 */
package com.fennotro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.fennotro.HomeActivity;
import com.fennotro.NewsList;
import com.fennotro.NotificationsActivity;
import com.fennotro.OffersActivity;
import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.banking.MoneyTransferDashboard;
import com.fennotro.banking.RequestCriteria;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.add_money.AllQR;
import com.fennotro.profile.Profile;
import com.fennotro.reports.WalletSummary;

import app.home.listeners.QrPagerAdapter;
import app.network.AppHelper;
import app.network.ServiceStatus;
import app.network.VolleyHelper;
import app.payment.ui.IciciQrFragment;
import app.upi.ui.UpiQrFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The home tab (jobs B1, B4, B5, B9): the dashboard, its service tiles, social icons, news and offers, My QR, and the
 * shortcut and notification extras it acts on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    /** Replies still on their way carry this test's session, which the next test's sign-in replaces. */
    @After
    public void dropPendingRequests() {
        // The filter accepts every request, so all requests still queued on the shared queue are
        // cancelled, whichever screen sent them.
        VolleyHelper.getInstance(Screens.app()).getRequestQueue().cancelAll(request -> true);
    }

    static HomeFragment homeTab(Activity home) {
        // The home tab is whatever fragment sits in R.id.fragment; if another tab is selected, the
        // cast throws ClassCastException.
        return (HomeFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The tile of a service grid that shows the label. */
    static View tile(ViewGroup grid, String label) {
        // Each child of the grid must hold an R.id.txtName TextView. Labels are compared exactly
        // and untrimmed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.txtName);
            if (name.getText().toString().equals(label)) return grid.getChildAt(i);
        }
        throw new AssertionError("no tile " + label);
    }

    static List<String> labels(ViewGroup grid) {
        // Labels keep the order of the children, and the assertions rely on that because
        // List.equals is order-sensitive.
        List<String> labels = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.add(((TextView) grid.getChildAt(i).findViewById(R.id.txtName)).getText().toString());
        }
        return labels;
    }

    /** The popup image dialog that was shown, if any. */
    static Dialog popup() {
        // This checks every dialog shown so far, not only the latest, so the popup is still found
        // after other dialogs open; the first one with imgClose wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.imgClose) != null) return dialog;
        }
        return null;
    }

    /** The message of the app's latest status toast (a custom view). */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Unlike Ui.toast, this requires that a toast was shown and that it carries the custom
        // view with txtMessage.
        return ((TextView) toast.getView().findViewById(R.id.txtMessage)).getText().toString();
    }

    static Intent nextScreen() {
        // getNextStartedActivity takes the Intent off Robolectric's queue, so each call returns
        // the start after the previous one.
        Intent next = shadowOf(Screens.app()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return next;
    }

    @Test
    public void dashboardShowsTheCustomerBalanceServicesNewsAndPopup() throws Exception {
        Activity home = Screens.signIn();
        Screens.settle(1000);
        HomeFragment tab = homeTab(home);
        List<String> shown = Screens.texts(home);
        // Both values must appear among the screen's texts, and the message prints the full list
        // when they do not.
        assertTrue(String.valueOf(shown), shown.contains("Ravi") && shown.contains("5000.00"));
        assertEquals("411001", AppHelper.session.pincode);
        // The ticker holds every news line in one text; only its start and end are checked, so the
        // separators between lines are not pinned down.
        assertTrue(tab.notificationTicker.getText().toString().startsWith("Earn Rs 50 cashback on your first recharge with FIRST50."));
        assertTrue(tab.notificationTicker.getText().toString().endsWith("BSNL recharges are slow today."));

        // The order is checked too, so these lists follow the order of the services the server
        // sends.
        assertEquals(List.of("Mobile Prepaid", "Mobile Postpaid", "DTH"), labels(tab.primaryServicesGrid));
        assertEquals(List.of("DTH Connection", "Electricity", "Water", "Gas"), labels(tab.secondaryServicesGrid));
        assertEquals(List.of("OTT"), labels(tab.tertiaryServicesGrid));
        assertEquals(List.of("Money Transfer", "AePS", "mATM"), labels(tab.quaternaryServicesGrid));
        assertEquals(List.of("FASTag", "VIP Number"), labels(tab.quinaryServicesGrid));
        assertEquals(View.VISIBLE, tile(tab.secondaryServicesGrid, "Gas").findViewById(R.id.badgeView).getVisibility());
        // Water's badge is INVISIBLE, not GONE, so the tile keeps the badge's space.
        assertEquals(View.INVISIBLE, tile(tab.secondaryServicesGrid, "Water").findViewById(R.id.badgeView).getVisibility());

        assertEquals(View.VISIBLE, tab.offersCard.getVisibility());
        assertEquals(View.VISIBLE, tab.referralCard.getVisibility());
        // actionCard is a static field and is read through the class, not through this tab.
        assertEquals(View.VISIBLE, HomeFragment.actionCard.getVisibility());

        Dialog popup = popup();
        assertTrue(popup.isShowing());
        // Tapping the close image must dismiss the popup, which the next line checks.
        popup.findViewById(R.id.imgClose).performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void popupTurnedOffInTheSettingsIsNotShown() throws Exception {
        // commit() writes the preference synchronously, so it is already stored when the home
        // screen starts during sign-in.
        Screens.app().getSharedPreferences("image_pref", 0).edit().putBoolean("show_image", false).commit();
        Activity home = Screens.signIn();
        Screens.settle(1000);
        assertEquals("Ravi", homeTab(home).customerName.getText().toString());
        // No dialog shown during the whole test may carry the popup's close button.
        assertNull(popup());
    }

    @Test
    public void servicesAreNamedInTheChosenLanguage() throws Exception {
        // This is set before sign-in; host.ShadowLocaleManager turns the language into a resource
        // qualifier, so the tiles load their names from that language's strings.
        Screens.app().getSystemService(android.app.LocaleManager.class).setApplicationLocales(android.os.LocaleList.forLanguageTags("mr"));
        HomeFragment tab = homeTab(Screens.signIn());
        Screens.settle(1000);
        // Marathi names, which differ from the Hindi ones for water and gas
        assertEquals(List.of("\u0921\u0940\u091f\u0940\u090f\u091a \u0915\u0928\u0947\u0915\u094d\u0936\u0928", "\u0935\u0940\u091c",
                "\u092a\u093e\u0923\u0940", "\u0917\u0945\u0938"), labels(tab.secondaryServicesGrid));
    }

    @Test
    public void serviceTilesAndSocialIconsOpenTheirScreens() throws Exception {
        Activity home = Screens.signIn();
        Screens.settle(1000);
        HomeFragment tab = homeTab(home);
        // This drops the screens started while signing in, so the first nextScreen call sees the
        // tile's own start.
        shadowOf(Screens.app()).clearNextStartedActivities();

        tile(tab.primaryServicesGrid, "Mobile Prepaid").performClick();
        Intent next = nextScreen();
        assertEquals(MobilePrepaid.class.getName(), next.getComponent().getClassName());
        // The tile passes its ServiceStatus as a Serializable extra, and the screen it starts gets
        // the service's id from it.
        assertEquals("1", ((ServiceStatus) next.getSerializableExtra("ServiceStatus")).serviceId);
        tile(tab.secondaryServicesGrid, "Electricity").performClick();
        assertEquals(SelectOperator.class.getName(), nextScreen().getComponent().getClassName());
        tile(tab.secondaryServicesGrid, "Water").performClick();
        assertEquals(SelectState.class.getName(), nextScreen().getComponent().getClassName());
        tile(tab.quinaryServicesGrid, "VIP Number").performClick();
        assertEquals(SelectVIPNumber.class.getName(), nextScreen().getComponent().getClassName());

        // money transfer and AePS are active for RT1001, mATM is not: it asks for activation
        tile(tab.quaternaryServicesGrid, "Money Transfer").performClick();
        assertEquals(MoneyTransferDashboard.class.getName(), nextScreen().getComponent().getClassName());
        tile(tab.quaternaryServicesGrid, "mATM").performClick();
        next = nextScreen();
        assertEquals(RequestCriteria.class.getName(), next.getComponent().getClassName());
        // The activation screen is given the inactive service's own status; here it is id 25.
        assertEquals("25", ((ServiceStatus) next.getSerializableExtra("ServiceStatus")).serviceId);

        tab.socialIconFirst.performClick();
        // Unlike the tiles, the icon's Intent is read only after a pause, so the start may come
        // some time after the click.
        Screens.settle(1500);
        next = nextScreen();
        // The icons open their link with a VIEW intent that carries the address as its data.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://www.facebook.com/", next.getDataString());
        tab.socialIconFourth.performClick();
        Screens.settle(1500);
        assertEquals("https://www.youtube.com/", nextScreen().getDataString());
    }

    @Test
    public void tickerOpensTheNewsAndTheOffersCardTheOffers() throws Exception {
        Activity home = Screens.signIn();
        Screens.settle(1000);
        HomeFragment tab = homeTab(home);

        tab.notificationTicker.performClick();
        // A ticker click leads to the full news list, which shows each line as its own text.
        Activity news = Screens.follow(home, 1000);
        assertEquals(NewsList.class, news.getClass());
        List<String> lines = Screens.texts(news);
        assertTrue(String.valueOf(lines), lines.contains("Earn Rs 50 cashback on your first recharge with FIRST50.")
                && lines.contains("BSNL recharges are slow today."));
        // The news screen is finished and followed first, so the next click happens with the home
        // screen in front again.
        news.finish();
        Screens.follow(news, 300);

        tab.referEarnCard.performClick();
        Activity offers = Screens.follow(home, 1500);
        assertEquals(OffersActivity.class, offers.getClass());
        ListView list = offers.findViewById(R.id.offersList);
        // The server offers two offers.
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(Screens.app()).clearNextStartedActivities();
        // The second row is built straight from the adapter rather than taken from the laid-out
        // list, and clicking it must start the service screen of that offer.
        list.getAdapter().getView(1, null, list).performClick();
        Intent next = nextScreen();
        assertEquals(RequestCriteria.class.getName(), next.getComponent().getClassName());
        assertEquals("DTH", ((ServiceStatus) next.getSerializableExtra("ServiceStatus")).serviceName);
    }

    @Test
    public void myQrShowsTheBankAndUpiQrsOfAVerifiedRetailer() throws Exception {
        Activity home = Screens.signIn();
        Screens.settle(1000);
        HomeFragment.actionCard.performClick();
        Activity qr = Screens.follow(home, 2000);
        assertEquals(AllQR.class, qr.getClass());
        // Two tabs, the bank QR first and UPI second, matching the order of the pager's fragments
        // read below.
        assertEquals(2, AllQR.tabLayout.getTabCount());
        assertEquals("UPI QR", AllQR.tabLayout.getTabAt(1).getText().toString());
        // The QR images are filled in after the screen opens, so the test waits before checking
        // their drawables.
        Screens.settle(1500);
        List<?> pages = ((QrPagerAdapter) ((AllQR) qr).viewPager.getAdapter()).fragments;
        assertNotNull(((IciciQrFragment) pages.get(0)).qrImageView.getDrawable());
        assertNotNull(((UpiQrFragment) pages.get(1)).qrImage.getDrawable());
        // Payers see the shop's name on both cards.
        assertEquals("Ravi Mobile Shop", ((IciciQrFragment) pages.get(0)).titleView.getText().toString());
        assertEquals("Ravi Mobile Shop", ((UpiQrFragment) pages.get(1)).titleText.getText().toString());
    }

    @Test
    public void myQrAsksARetailerWithoutKycToCompleteIt() throws Exception {
        // This customer has not completed KYC, so My QR must ask instead of opening.
        Activity home = Screens.signIn("9000000006", "asha@1234");
        Screens.settle(1000);
        shadowOf(Screens.app()).clearNextStartedActivities();
        // The latest dialog is kept before the click, so the identity check below proves that a
        // new dialog appeared.
        Dialog before = ShadowDialog.getLatestDialog();
        HomeFragment.actionCard.performClick();
        Screens.settle(300);
        // No screen may start; only the dialog answers the click.
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != before && ask.isShowing());
        assertEquals("KYC incomplete", ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
        // Confirming opens the profile with is_qr_view set, so the profile knows it was reached
        // from My QR.
        ask.findViewById(R.id.dialog_positive).performClick();
        Intent kyc = nextScreen();
        assertEquals(Profile.class.getName(), kyc.getComponent().getClassName());
        assertTrue(kyc.getBooleanExtra("is_qr_view", false));
    }

    /**
     * Opens the home screen with the extras of a home-screen shortcut or a notification tap, as the launcher
     * passes them on once the device token is registered (NavigationRequest); the session is RT1001's.
     */
    static Activity startFrom(Intent extras) throws Exception {
        Screens.signIn();
        // The sign-in gives a live session. A fresh HomeActivity then starts with the extras, and
        // Screens.start waits up to 2500 before returning whatever screen it reached.
        return Screens.start(new Intent(Screens.app(), HomeActivity.class).putExtras(extras), 2500);
    }

    @Test
    public void serviceShortcutOpensItsServiceAndAnUnknownOneIsRefused() throws Exception {
        // Shortcut type 6 names a service by serviceID. Id 5 opens the operator screen with that
        // service's status.
        Activity shown = startFrom(new Intent().putExtra("shortcutType", 6).putExtra("serviceID", "5"));
        assertEquals(SelectOperator.class, shown.getClass());
        assertEquals("Electricity", ((ServiceStatus) shown.getIntent().getSerializableExtra("ServiceStatus")).serviceName);

        // An id with no matching service leaves the home screen in front and shows the status
        // toast instead.
        shown = startFrom(new Intent().putExtra("shortcutType", 6).putExtra("serviceID", "99"));
        assertEquals(HomeActivity.class, shown.getClass());
        assertEquals("Invalid request", toastText());
    }

    @Test
    public void walletShortcutAndNotificationTapOpenTheirScreens() throws Exception {
        // Type 4 goes straight to the wallet summary, and IsNotification goes to the notification
        // list.
        Activity shown = startFrom(new Intent().putExtra("shortcutType", 4));
        assertEquals(WalletSummary.class, shown.getClass());
        shown = startFrom(new Intent().putExtra("IsNotification", true));
        assertEquals(NotificationsActivity.class, shown.getClass());
    }
}
