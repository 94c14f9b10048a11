/*
 * Test helpers for the report tests. post sends a request through EncryptedPostRequest with every
 * value encrypted, as the app's screens do, then runs the main looper until a reply arrives;
 * recharge builds on it. await and dialogWith poll the main looper until a condition holds, while
 * rows, texts and toast read back what the user would see. All the waits step through
 * Screens.settle in 50 ms slices, so they must run on the test thread that drives the main looper.
 */
package com.fennotro.reports;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.fennotro.Screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;

/**
 * Test support for the reports: puts history on the stand-in (recharges, fund requests,
 * transfers) through the app's own request class, as the screens that make them send it, and
 * reads list rows as the user sees them.
 */
final class Fixtures {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private Fixtures() {
    }

    /** Sends an encrypted request as the screens do and returns the reply once it arrives. */
    static String post(Activity activity, String url, Map<String, String> plain) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // Keys are sent as they are; only the values pass through AppHelper.encrypt.
        plain.forEach((k, v) -> map.put(k, AppHelper.encrypt(v)));
        // A one-element array lets the listener lambda store the reply in a local.
        String[] reply = new String[1];
        // An error reply is recorded as the literal "error", so callers see it as a string rather
        // than an exception.
        ValueChangeListener listener = (result, isError) -> reply[0] = isError ? "error" : result;
        new EncryptedPostRequest(activity, activity, url, map, listener, false).send();
        // Polls in 50 ms steps for up to 10 s; the assertNotNull then fails the test if nothing
        // came back.
        long end = System.currentTimeMillis() + 10_000;
        while (reply[0] == null && System.currentTimeMillis() < end) {
            Screens.settle(50);
        }
        assertNotNull("no reply from " + url, reply[0]);
        return reply[0];
    }

    /** Runs the main looper until the condition holds or the time is up. */
    static void await(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        // Returns silently on timeout, which is why callers assert the same condition again
        // afterwards.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Screens.settle(50);
        }
    }

    /** The latest dialog once it holds the view with the id. */
    static android.app.Dialog dialogWith(int viewId) throws InterruptedException {
        // A dialog without the view is passed over until a later one shows it; on timeout the
        // latest dialog is still returned, which may be null.
        await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(viewId) != null, 10_000);
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** A mobile number no other test uses. */
    static String number() {
        // nextInt(89_999_999) gives 0 to 89,999,998, so the suffix runs from 10,000,000 to
        // 99,999,998 and always has eight digits; for example, 0 gives "9910000000", a ten-digit
        // number.
        return "99" + (10_000_000 + ThreadLocalRandom.current().nextInt(89_999_999));
    }

    /** A mobile recharge as MobilePrepaidConfirm sends it (no PIN step); returns the stand-in's reply. */
    static String recharge(Activity activity, String operatorId, String number, String amount, String promocodeId) throws Exception {
        // Service "1" is prepaid, per the overload's own comment.
        return recharge(activity, "1", operatorId, number, amount, promocodeId);
    }

    /** A recharge of the service (1 prepaid, 4 DTH ...) as its confirm screen sends it. */
    static String recharge(Activity activity, String serviceId, String operatorId, String number, String amount,
                           String promocodeId) throws Exception {
        Map<String, String> body = new HashMap<>();
        body.put("service_type", serviceId);
        body.put("operator_id", operatorId);
        body.put("promocode_id", promocodeId);
        // checkToken, circle and ip are fixed values for every recharge this helper sends.
        body.put("checkToken", "0");
        body.put("number", number);
        body.put("circle", "1");
        body.put("amount", amount);
        body.put("ip", "127.0.0.1");
        return post(activity, ApiUrls.rechargeUrl, body);
    }

    /** The rows a list view shows, each as the texts of its row view. */
    static List<List<String>> rows(ListView list) {
        List<List<String>> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A list with no adapter yet yields no rows, not an exception.
        if (adapter == null) return rows;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh with a null convertView, so rows are read without touching
            // the list's own views.
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** The text of the latest toast, plain or the app's status toast. */
    static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A toast with a custom view that holds txtMessage is read from that view; any other toast
        // falls back to its plain text.
        if (toast.getView() != null) {
            android.widget.TextView message = toast.getView().findViewById(com.fennotro.R.id.txtMessage);
            if (message != null) return message.getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The visible texts of a view tree. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            // Texts are trimmed and blank ones dropped, so padding and empty labels never appear
            // in the results.
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Depth first, children in order, so the texts come out in layout order.
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
