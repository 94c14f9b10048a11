/*
 * Static helpers that drive the app the way a user would and then read what it shows, using
 * Robolectric's recorded toasts and dialogs. Finding views walks the view tree depth first and
 * looks only at visible views. A match needs the view's trimmed text to equal the text asked for
 * exactly. Taps then climb from the matched view to its nearest clickable parent. Actions that
 * change screens end with Screens.follow, or Screens.settle for a pause, so the app has run before
 * the caller asserts anything. The readers for toasts and dialogs look only at the latest one that
 * Robolectric recorded.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fennotro.HomeActivity;
import com.fennotro.R;
import com.fennotro.Screens;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * What the settings and profile tests do as a user: sign in and wait for the home screen, open a
 * tab, tap a row by its label, and read the status toast or the dialog shown.
 */
public final class Ui {
    private Ui() {
    }

    /** Signs in with a saved login and waits until the home screen shows (the token fetch may be slow). */
    public static Activity home(String mobile, String password) throws Exception {
        Activity shown = Screens.signIn(mobile, password);
        // The deadline is wall-clock time, 60,000 ms from this call, so slow replies share one
        // budget across every follow step.
        long end = System.currentTimeMillis() + 60_000;
        while (!(shown instanceof HomeActivity) && System.currentTimeMillis() < end) {
            shown = Screens.follow(shown, 300);
        }
        // If the deadline passes before the home screen appears, this fails and names the class of
        // the last screen reached.
        assertEquals(HomeActivity.class, shown.getClass());
        return shown;
    }

    /** Selects a tab of the home screen's bottom bar (R.id.navigation_fund_request is "More"). */
    public static void tab(Activity home, int item) throws Exception {
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        // The pause belongs to this call, so callers can read the new tab's views as soon as it
        // returns.
        Screens.settle(1500);
    }

    /** The visible view that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        // A hidden or gone view ends the search of its whole subtree, so text under an invisible
        // parent is never found.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Only the view's text is trimmed, not the argument: a view showing "Pay " matches "Pay",
        // but the argument " Pay" never matches anything.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) return root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Children are searched in index order and the first hit wins, so with repeated labels
            // the earliest one in tree order is returned.
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row (the nearest clickable parent) that shows the text and follows the app. */
    public static Activity tap(Activity screen, String text) throws Exception {
        press(screen, text);
        return Screens.follow(screen, 1500);
    }

    /** Taps the row that shows the text; what the app starts is left to be looked at. */
    public static void press(Activity screen, String text) {
        View view = withText(screen.getWindow().getDecorView(), text);
        // On failure the message lists every text on the screen, which shows what was there
        // instead.
        assertNotNull("no \"" + text + "\" in " + Screens.texts(screen), view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        // If no parent is clickable, the climb stops at the topmost View and the click goes there.
        view.performClick();
    }

    /** Clicks a view of the screen and follows the app until it settles. */
    public static Activity click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return Screens.follow(screen, 1500);
    }

    /**
     * Picks an entry of a drop-down field as a user does: types its label, then taps the entry
     * that shows it, which puts the label in the field and tells the field's item listener.
     */
    public static void pick(AutoCompleteTextView field, String label) throws Exception {
        // Typing the label first lets the field filter its list as it does for a user, and the
        // pause lets the adapter catch up before it is read.
        field.setText(label);
        Screens.settle(300);
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared through String.valueOf, so an item matches only when its toString
            // gives the label exactly.
            if (label.equals(String.valueOf(adapter.getItem(i)))) {
                field.setText(label);
                // The listener receives null for both the parent and the view, and the index i as
                // both position and id, so it must find the item by position alone.
                if (field.getOnItemClickListener() != null) field.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        }
        // This is also reached when the adapter is empty, for example when filtering left nothing.
        throw new AssertionError("no \"" + label + "\" in the list of " + field);
    }

    public static String string(int id) {
        // This reads the app's current resources, so after a language change through
        // host.ShadowLocaleManager it returns the translated text.
        return Screens.app().getResources().getString(id);
    }

    /** The message of the latest toast, the app's status toast included. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null means no toast has been recorded yet in this test.
        if (toast == null) return null;
        // The app's status toast has a custom layout whose message is in txtMessage; a plain text
        // toast has no such view and falls through to the recorded text.
        if (toast.getView() != null) {
            TextView message = toast.getView().findViewById(R.id.txtMessage);
            if (message != null) return message.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the latest dialog, if it shows. */
    public static List<String> dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        // This returns an empty list rather than null. An older dialog that is still showing is
        // never examined, only the latest one.
        if (dialog == null || !dialog.isShowing()) return texts;
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Taps the button of the latest dialog that shows the text and follows the app. */
    public static Activity answer(Activity screen, String button) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = withText(dialog.getWindow().getDecorView(), button);
        // Used only when the tree walk found nothing. The buttons are checked in the order
        // positive, negative, neutral, and a later match replaces an earlier one; this text is
        // compared untrimmed.
        if (view == null && dialog instanceof android.app.AlertDialog) {
            for (int which : new int[]{android.app.AlertDialog.BUTTON_POSITIVE, android.app.AlertDialog.BUTTON_NEGATIVE,
                    android.app.AlertDialog.BUTTON_NEUTRAL}) {
                View b = ((android.app.AlertDialog) dialog).getButton(which);
                if (b instanceof TextView && button.equals(String.valueOf(((TextView) b).getText()))) view = b;
            }
        }
        // The failure message comes from dialog(), which is empty if the latest dialog has already
        // closed.
        assertNotNull("no \"" + button + "\" in " + dialog(), view);
        view.performClick();
        return Screens.follow(screen, 1500);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Blank texts are skipped. A parent's text comes before its children's, so the order
        // follows the tree.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
