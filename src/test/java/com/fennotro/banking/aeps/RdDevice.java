/*
 * Helpers shared by the AEPS tests. setUpPhone prepares the Robolectric application. answer drains
 * the started-activity queue, builds StandInRdService for each RD intent and feeds its result back
 * to the screen, so a screen's info-then-capture chain plays out in one call. locate pushes a
 * fixed fused location into a screen's callback. toast, dialogTexts and row read what the screens
 * show by walking views and collecting visible, trimmed texts.
 */
package com.fennotro.banking.aeps;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennotro.R;
import com.fennotro.Screens;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import in.gov.uidai.rdservice.fp.StandInRdService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Test support for the AEPS screens: a phone with a fingerprint device's RD service app, whose
 * INFO and CAPTURE intents are answered with the stand-in RD service's replies, a location fix
 * handed to a screen's location callback as the fused location provider would, and readers of
 * the status toast, the latest dialog and list rows.
 */
final class RdDevice {
    /**
     * The one RD service package setUpPhone installs, and the package tests expect device intents
     * to target.
     */
    static final String MANTRA = "com.mantra.rdservice";

    private RdDevice() {
    }

    /**
     * Makes the phone one the AEPS screens run on: location permitted, the Mantra RD service app
     * installed, and a notification sound to play once a capture is taken.
     */
    static void setUpPhone() {
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        install(MANTRA);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Registers media info for the default notification sound, with a 500 ms duration and no
        // preparation delay, so the shadow player knows that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Screens.app(), sound), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Installs the RD service app of the given package on the phone. */
    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow PackageManager so the screens find the app
        // installed.
        shadowOf(Screens.app().getPackageManager()).installPackage(info);
    }

    /**
     * Answers, in turn, each INFO or CAPTURE intent the screen has sent to an RD service app (the
     * screen sends the capture once the info reply is in) and returns the intents answered.
     */
    static List<Intent> answer(Activity screen) {
        List<Intent> answered = new ArrayList<>();
        // Idles first so intents the screen posted to the main looper are queued before the first
        // peek.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = shadowOf(Screens.app()).peekNextStartedActivity();
        // Stops at the first queued intent outside the RD action namespace and leaves it queued
        // for the test, such as a store page or the next screen.
        while (sent != null && sent.getAction() != null && sent.getAction().startsWith("in.gov.uidai.rdservice.fp.")) {
            // Removes the intent just peeked, so the next peek sees only what the screen sends in
            // reply.
            shadowOf(Screens.app()).getNextStartedActivity();
            // setClass points a copy of the intent at StandInRdService while keeping its action
            // and extras. The built activity's result code and intent are replayed below.
            Activity device = Robolectric.buildActivity(StandInRdService.class,
                    new Intent(sent).setClass(Screens.app(), StandInRdService.class)).setup().get();
            answered.add(sent);
            // The screen gets that result as the reply to the original intent. Idling then lets it
            // send its next intent, such as the capture after the info reply.
            shadowOf(screen).receiveResult(sent, shadowOf(device).getResultCode(), shadowOf(device).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            sent = shadowOf(Screens.app()).peekNextStartedActivity();
        }
        return answered;
    }

    /** Hands the screen's location callback a fix in Pune. */
    static void locate(LocationCallback callback) {
        Location location = new Location("fused");
        location.setLatitude(18.5204);
        location.setLongitude(73.8567);
        callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }

    /** The message of the latest status toast (AppHelper.showStatusToast), or null. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts without a custom view read as null rather than failing.
        if (toast == null || toast.getView() == null) return null;
        return ((TextView) toast.getView().findViewById(R.id.txtMessage)).getText().toString();
    }

    /** The texts shown in the latest dialog, in layout order. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        return texts;
    }

    /** The row of the list that shows the text, the list laid out as on the phone; null if none. */
    static View row(ListView list, String text) {
        // Forces a 1080 x 1920 layout so the adapter's rows become children. An unlaid list has no
        // children, and every lookup would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            // Matches whole trimmed texts, not substrings.
            if (texts.contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden subtrees are skipped entirely, so texts in invisible or gone views never match.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and the rest are trimmed, so layout padding does not affect
            // the equality checks.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
