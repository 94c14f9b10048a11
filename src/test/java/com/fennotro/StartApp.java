/*
 * Runs a single test that starts the server, starts the launcher intent with 3000 to settle, saves
 * the resulting activity as a PNG, and only then prints its class name, its texts and the file
 * path.
 */
package com.fennotro;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on its host as a phone would (README, "Start"): Robolectric runs the Application's
 * onCreate, then the activity of the manifest's launcher intent, with the server stand-in on
 * 127.0.0.1; it prints the screen that shows (its class and visible texts) and saves a PNG of it.
 * Run it with: mvn -q test -Dtest=StartApp (-Dstart.png=FILE, default target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.startServer();
        Intent launcher = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        Activity shown = Screens.start(launcher, 3000);
        // A relative default resolves against the working directory, which the printed absolute
        // path makes visible.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        Screens.savePng(shown, png);
        System.out.println("Screen: " + shown.getClass().getName());
        for (String text : Screens.texts(shown)) {
            System.out.println("  " + text);
        }
        System.out.println("Saved: " + png.getAbsolutePath());
    }
}
