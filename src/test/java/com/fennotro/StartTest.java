package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.network.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        shown.findViewById(R.id.continueButton).performClick();
        shown = Screens.follow(shown, 2000);
        assertEquals(StartActivity.class, shown.getClass());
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
        assertTrue(String.valueOf(Screens.texts(shown)), Screens.texts(shown).stream().anyMatch(t -> t.contains("2750")));
    }
}
