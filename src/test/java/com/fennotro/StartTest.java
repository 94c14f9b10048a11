/*
 * launch resolves the package's launcher intent and starts it, which on a fresh run shows
 * ChooseLanguage. The first-run tests then follow the screens in order: ChooseLanguage,
 * StartActivity and LoginActivity. The saved-login test instead goes through Screens.signIn and
 * checks the push token and the balance on home.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import app.network.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.text2.ApiConfig;

/** The start (A1): the launcher's first run and its return with a saved login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void server() throws Exception {
        Screens.startServer();
    }

    private Activity launch() throws Exception {
        Intent launcher = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        return Screens.start(launcher, 2000);
    }

    @Test
    public void firstRunChoosesTheLanguageThenShowsTheIntro() throws Exception {
        Activity shown = launch();
        assertEquals(ChooseLanguage.class, shown.getClass());
        // Continuing with the default choice leads straight to the intro.
        shown.findViewById(R.id.continueButton).performClick();
        shown = Screens.follow(shown, 2000);
        assertEquals(StartActivity.class, shown.getClass());
    }

    @Test
    public void firstRunInHindiShowsTheLoginInHindiWithItsTermsLink() throws Exception {
        ChooseLanguage choose = (ChooseLanguage) launch();
        // Choosing Hindi before continuing changes the texts of every screen that follows.
        choose.radioHindi.setChecked(true);
        choose.continueButton.performClick();
        StartActivity intro = (StartActivity) Screens.follow(choose, 2000);
        intro.skipButton.performClick();
        LoginActivity login = (LoginActivity) Screens.follow(intro, 1500);

        assertEquals("मैं नियम और शर्तों को स्वीकार करता हूँ", login.termsCheckBox.getText().toString());
        // The checkbox text is a Spanned. link[0] is its first ClickableSpan, and the text it
        // covers is compared, not the whole label.
        Spanned terms = (Spanned) login.termsCheckBox.getText();
        ClickableSpan[] link = terms.getSpans(0, terms.length(), ClickableSpan.class);
        assertEquals("नियम और शर्तों", terms.subSequence(terms.getSpanStart(link[0]), terms.getSpanEnd(link[0])).toString());
        // Invoking the span as a tap would opens WebViewActivity with ApiConfig.infoPageUrl in the
        // "Url" extra.
        link[0].onClick(login.termsCheckBox);
        Activity shown = Screens.follow(login, 1500);
        assertEquals(WebViewActivity.class, shown.getClass());
        assertEquals(ApiConfig.infoPageUrl, shown.getIntent().getStringExtra("Url"));
    }

    @Test
    public void savedLoginSignsInAgainAndShowsTheBalance() throws Exception {
        // RT1008 of the stand-in's seed, whose balance no other test changes
        Activity shown = Screens.signIn("9000000010", "meena@1234");
        assertEquals(HomeActivity.class, shown.getClass());
        // the push token Play services handed out went to the server on the way
        assertTrue(AppHelper.deviceToken, AppHelper.deviceToken.contains(":APA91b"));
        assertEquals(AppHelper.deviceToken, backend.StandInServer.customerField("RT1008", "firebase_token"));
        Screens.settle(1500);
        // After the settle, some visible text must contain the balance 2750.
        assertTrue(String.valueOf(Screens.texts(shown)), Screens.texts(shown).stream().anyMatch(t -> t.contains("2750")));
    }
}
