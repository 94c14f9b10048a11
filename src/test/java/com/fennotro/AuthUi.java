/*
 * Helpers that drive the app through its real screens: loginScreen starts the server and feeds the
 * login screen a location, signInAt or pickGoogleAccount signs in, and until, tap and profileRow
 * move on, each waiting through Screens.follow for the next activity. toast and dialog read back
 * what was shown, and withText and collect walk view trees depth first, skipping anything that is
 * not VISIBLE.
 */
package com.fennotro;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.location.LocationResult;
import com.luseen.spacenavigation.SpaceNavigationView;

import app.text2.ApiConfig;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * What the sign-in tests do as a user: open the login screen with a location fix, sign in there,
 * wait for a screen, tap a view or a Profile row by its text, and read the status toast or the dialog shown.
 */
public final class AuthUi {
    private AuthUi() {
    }

    /** Opens the login screen with the location allowed and hands it a fix, as the device would. */
    public static LoginActivity loginScreen() throws Exception {
        Screens.startServer();
        // Granted before the screen opens, so its permission check already finds location allowed.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = (LoginActivity) Screens.open(LoginActivity.class, null);
        Location fix = new Location("fused");
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        // Calls the screen's own location callback directly with a one-fix result, instead of
        // waiting on a location provider.
        login.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        // Lets the screen handle the fix before the caller types anything.
        Screens.settle(200);
        return login;
    }

    /** Types the mobile number and password, ticks the terms and taps Login. */
    public static Activity signInAt(LoginActivity login, String mobile, String password) throws Exception {
        login.mobileNumberInput.setText(mobile);
        login.passwordInput.setText(password);
        login.termsCheckBox.setChecked(true);
        login.loginButton.performClick();
        return Screens.follow(login, 1500);
    }

    /** Follows the app until the screen of that class shows (the token fetch may be slow), or 60 s. */
    public static Activity until(Activity shown, Class<? extends Activity> screen) throws Exception {
        // Each pass follows for 300 ms; on timeout the last shown activity comes back unchanged,
        // so the caller must check its class.
        long end = System.currentTimeMillis() + 60_000;
        while (!screen.isInstance(shown) && System.currentTimeMillis() < end) {
            shown = Screens.follow(shown, 300);
        }
        return shown;
    }

    /**
     * Picks the Google account in the account picker that "Sign in with Google" opened, as the phone's
     * Play services do: the login screen gets the signed-in account, with an ID token (unsigned here)
     * whose claims name the account. Follows the app from there.
     */
    public static Activity pickGoogleAccount(LoginActivity login, String email, String name) throws Exception {
        // The picker was started for a result, so its intent is taken from the login screen's
        // queue in order to answer it below.
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        // Drains the same start from the application's queue, so later reads of started activities
        // see only what comes after it.
        shadowOf(Screens.app()).getNextStartedActivity();
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        // The email needs an '@': for a local part ravi the picture is imageBaseUrl plus ravi.png,
        // and without an '@' substring(0, -1) throws.
        String picture = ApiConfig.imageBaseUrl + email.substring(0, email.indexOf('@')) + ".png";
        // sub is derived from the email's hash, so the same email always gets the same subject;
        // exp is one hour past now, in seconds.
        JSONObject claims = new JSONObject().put("iss", "https://accounts.google.com").put("aud", ApiConfig.googleClientId)
                .put("sub", String.valueOf(Math.abs(email.hashCode()))).put("email", email).put("email_verified", true)
                .put("name", name).put("picture", picture).put("exp", System.currentTimeMillis() / 1000 + 3600);
        // Header, claims and a 256-byte signature segment, each base64url-encoded without padding
        // and joined by dots.
        String idToken = base64.encodeToString("{\"alg\":\"RS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + "." + base64.encodeToString(new byte[256]);
        // The account carries the same subject, token, email, name, picture and expiry as the
        // claims, so whatever the app reads from either one agrees.
        GoogleSignInAccount account = GoogleSignInAccount.zab(claims.getString("sub"), idToken, email, name, null, null,
                Uri.parse(picture), claims.getLong("exp"), claims.getString("sub"), Collections.emptySet());
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        return Screens.follow(login, 1500);
    }

    /** The message of the latest status toast. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        if (toast == null) return null;
        // Status toasts use a custom layout with R.id.txtMessage; plain text toasts fall through
        // to the shadow's recorded text.
        if (toast.getView() != null) {
            TextView message = toast.getView().findViewById(R.id.txtMessage);
            if (message != null) return message.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the latest dialog, if one is showing. */
    public static List<String> dialog() {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When the latest dialog has been dismissed, the result is an empty list rather than its
        // old texts.
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Taps the view (or its nearest clickable parent) that shows exactly the text and follows the app. */
    public static Activity tap(Activity screen, String text) throws Exception {
        View view = withText(screen.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + Screens.texts(screen), view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // The view was first climbed to its nearest clickable ancestor; at the root, where
        // getParent is no longer a View, it is clicked even if it is not clickable.
        view.performClick();
        return Screens.follow(screen, 1500);
    }

    /** Opens the home screen's Profile tab and taps its row that shows the text. */
    public static Activity profileRow(Activity home, String text) throws Exception {
        SpaceNavigationView bar = home.findViewById(R.id.space_navigation_view);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            // A tab's label is its second child, and every LinearLayout child of the bar is
            // assumed to have a TextView there.
            if (child instanceof LinearLayout && "Profile".equals(((TextView) ((LinearLayout) child).getChildAt(1)).getText().toString())) {
                child.performClick();
            }
        }
        Screens.settle(500);
        return tap(home, text);
    }

    /**
     * Depth-first search that returns the first visible TextView whose trimmed text equals the
     * given text; a hidden or invisible view hides its whole subtree.
     */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so blank labels do not pad the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
