/*
 * Robolectric tests of the help rows on the tab: DTH customer care, support contacts, help topics
 * with FAQ, and the privacy and terms pages. more() signs in and switches tabs, and each test taps
 * a row label from there. Intents the app starts are read back through the shadow application by
 * started(), which unwraps choosers. The CALL_PHONE permission is granted in the @Before hook, so
 * call taps can be checked as ACTION_CALL intents.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.fennotro.R;
import com.fennotro.Screens;
import com.fennotro.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.text2.ApiConfig;

/**
 * H11 to H14, the More tab's help rows: DTH customer care, support contacts, help topics and FAQ,
 * and the privacy policy and terms pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    /**
     * Returns the home activity itself, because the help rows live on its tab rather than on a
     * separate screen.
     */
    private static Activity more() throws Exception {
        Activity home = Ui.home("9000000003", "rt@12345");
        Ui.tab(home, R.id.navigation_fund_request);
        return home;
    }

    /** The next activity the app asked for, looking inside a chooser. */
    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next one.
        // A chooser is replaced by the intent it carries, and null passes through unchanged.
        Intent intent = shadowOf(Screens.app()).getNextStartedActivity();
        if (intent != null && Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return intent;
    }

    @Test
    public void dthCustomerCareListsTheOperatorsAndCallsOne() throws Exception {
        DTHCustomerCare care = (DTHCustomerCare) Ui.tap(more(), Ui.string(0x7f140127));
        assertTrue(String.valueOf(Screens.texts(care)), Screens.texts(care).containsAll(List.of("Tata Play", "18002086633", "Dish TV")));

        ListView list = care.operatorList;
        // Climbs from the number's text to the first clickable ancestor, which is the view that
        // handles the tap.
        View row = Ui.withText(list, "18002086633");
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Intent call = started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Only the end of the data is compared, so any scheme or country prefix before the number
        // is accepted.
        assertTrue(call.getDataString(), call.getDataString().endsWith("18002086633"));
    }

    @Test
    public void supportShowsTheContactsAndOpensCallsAndWhatsApp() throws Exception {
        Support support = (Support) Ui.tap(more(), Ui.string(0x7f140412));
        assertTrue(String.valueOf(Screens.texts(support)), Screens.texts(support).containsAll(
                List.of("1800000000", "1800000001", "9000000100", "support@example.com", "1 Stand-in Street, Pune 411001")));

        support.customerSupportAltPhone.performClick();
        // Unlike the DTH row, the full tel: URI including the +91 prefix is expected here.
        assertEquals("tel:+911800000001", started().getDataString());
        support.whatsappNumber.performClick();
        assertEquals("https://api.whatsapp.com/send?phone=919000000100", started().getDataString());
        ((Spanned) support.salesEmail.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(support.salesEmail);
        assertEquals("mailto:sales@example.com", started().getDataString());
    }

    @Test
    public void helpTopicsAndFaqShowTheirText() throws Exception {
        Activity home = more();
        Help help = (Help) Ui.tap(home, Ui.string(0x7f1401f1));
        Activity recharge = Ui.click(help, R.id.topicOneLayout);
        assertEquals(HelpRecharge.class, recharge.getClass());
        Activity details = Ui.click(recharge, R.id.firstOptionLayout);
        assertEquals(HelpDetails.class, details.getClass());
        assertTrue(String.valueOf(Screens.texts(details)), Screens.texts(details).containsAll(
                List.of("Mobile prepaid recharge", Ui.string(0x7f1401c6))));

        // Finishing all three screens and waiting brings home back, so the FAQ row can be tapped
        // there.
        details.finish();
        recharge.finish();
        help.finish();
        Screens.follow(details, 300);
        Activity faq = Ui.tap(home, Ui.string(0x7f140195));
        assertEquals(FAQ.class, faq.getClass());
        assertTrue(String.valueOf(Screens.texts(faq)), Screens.texts(faq).contains(Ui.string(0x7f14037e)));
    }

    @Test
    public void privacyPolicyAndTermsOpenTheirPages() throws Exception {
        Activity home = more();
        Activity page = Ui.tap(home, Ui.string(0x7f140374));
        assertEquals(WebViewActivity.class, page.getClass());
        // The WebView shadow records the last URL loaded, which must equal the configured
        // constant.
        assertEquals(ApiConfig.privacyPolicyUrl, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        page.finish();
        Screens.follow(page, 300);

        page = Ui.tap(home, Ui.string(0x7f140422));
        assertEquals(ApiConfig.termsUrl, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
