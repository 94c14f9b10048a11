/*
 * Runs the app's small one-off server calls and turns their replies into listener calls; in its
 * other roles it is only a carrier for up to three values. execute() looks at kind to pick and
 * send the request. The two encrypted POSTs report back to onValueChanged on this same object,
 * while the plain Volley requests pass this object to ViewActionHandler and TaskDispatcher, which
 * handle reply and failure. All fields are public and shared between roles, so what a field holds
 * depends on which constructor filled it; execute() needs context, plus activity or url as its
 * kind requires.
 */
package app.internal;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.Context;
import android.net.Uri;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ItemsLoadListener;
import app.network.NamedItem;
import app.network.ParamsRequest;
import app.network.PermissionsListener;
import app.network.ValueChangeListener;
import app.network.VolleyHelper;
import app.text2.ApiConfig;
import app.text2.TaskDispatcher;
import app.text2.ViewActionHandler;

import com.fennotro.R;

/**
 * One class serves several roles chosen by kind; each constructor says what the fields hold.
 * <ul>
 * <li>Requests, sent by execute(): kind 25 the circle list for an ItemsLoadListener, kind 26 the downline-management
 * flags for a PermissionsListener (both encrypted POSTs through EncryptedPostRequest, whose reply comes back to onValueChanged),
 * kind 27 the device's public IP, asked of the server as plain text and handed to the ConfirmCallback in callback
 * (ViewActionHandler kind 8; failures go to TaskDispatcher mode 4), kind 28 a fire-and-forget encrypted POST of
 * params to url with the stored credentials (ParamsRequest type 0; the reply only passes the common codes of
 * ViewActionHandler kind 9, failures are dropped by TaskDispatcher mode 5).</li>
 * <li>A name/value node of ToStringHelper's list (next, name, value).</li>
 * <li>value holds the text source of a device connection; value, callback and next hold the content URI, description
 * and link URI of an input content below API 25, or the pool, factory and resetter of a pool of 17.</li>
 * </ul>
 * The trailing int of the five-argument constructors is ignored.
 */
public class ApiTask2 implements ValueChangeListener {
    /**
     * kind selects both the request in execute() and the parsing in onValueChanged. It stays 0
     * after the no-argument and one-argument constructors.
     */
    public int kind;
    public Context context;
    public Activity activity;
    /**
     * For kind 25 this must be an ItemsLoadListener and for kind 26 a PermissionsListener, or the
     * cast in onValueChanged throws ClassCastException.
     */
    public Object callback;
    public String url;
    public HashMap params;
    public Object next;
    public String name;
    public Object value;

    public ApiTask2() {
    }

    /**
     * This constructor serves kinds 25 to 27, which need context, plus activity for the encrypted
     * requests or a ConfirmCallback in callback for kind 27.
     */
    public ApiTask2(Context context, Activity activity, Object callback, int kind, int variant) {
        this.kind = kind;
        this.context = context;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * This constructor serves the params POST. ParamsRequest is handed this object, so it reads
     * url and params from it.
     */
    public ApiTask2(Context context, String url, HashMap params, int kind, int variant) {
        this.kind = kind;
        this.context = context;
        this.url = url;
        this.params = params;
    }

    public ApiTask2(Uri contentUri, ClipDescription description, Uri linkUri, int kind, int variant) {
        this.kind = kind;
        this.value = contentUri;
        this.callback = description;
        this.next = linkUri;
    }

    public ApiTask2(Object pool, Object factory, Object resetter, int kind) {
        this.kind = kind;
        this.value = pool;
        this.callback = factory;
        this.next = resetter;
    }

    public ApiTask2(Object textSource) {
        this.value = textSource;
    }

    public final void execute() {
        switch (kind) {
            case 25:
                // Both encrypted requests send an empty map and pass this object as listener; they
                // differ only in URL and the final Boolean flag.
                new EncryptedPostRequest(context, activity, ApiUrls.circleListUrl, new HashMap(), this, Boolean.TRUE).send();
                return;
            case 26:
                new EncryptedPostRequest(context, activity, ApiUrls.downlinePermissionsUrl, new HashMap(), this, Boolean.FALSE).send();
                return;
            case 27:
                // Request method 0 is GET in Volley's Request.Method, and the reply is read as a
                // plain string.
                VolleyHelper.getInstance(context.getApplicationContext()).getRequestQueue()
                        .add(new StringRequest(0, ApiConfig.baseUrl + "ip", new ViewActionHandler(this, 8), new TaskDispatcher(this, 4)));
                return;
            default:
                // Every kind other than 25, 26 and 27 takes this branch, not only 28.
                VolleyHelper.getInstance(context.getApplicationContext()).getRequestQueue()
                        .add(new ParamsRequest(this, url, new ViewActionHandler(this, 9), new TaskDispatcher(this, 5), 0));
        }
    }

    /** The IP lookup failed for want of a connection, on the start or login screen. */
    public final void onConnectionError() {
        // Reads context and its resources, so it works only on an object built with a context.
        AppHelper.showStatusToast(context, 3, context.getResources().getString(R.string.network_error_try_again));
    }

    /**
     * Kind 25: a JSON array of {"circle_id", "circle_name"}, handed on as NamedItems. Kind 26: a JSON object of the
     * flags is_credit, is_debit, is_create_package, is_edit_package, is_dmt_credit, is_dmt_debit ("1" or true is
     * set).
     */
    @Override
    public final void onValueChanged(String result, boolean isError) {
        // On error the listener gets no call at all, so a screen waiting for circles or flags is
        // simply not updated.
        if (isError) {
            return;
        }
        try {
            // Any kind other than 25 is parsed as the permissions object.
            if (kind == 25) {
                ArrayList circles = new ArrayList();
                JSONArray array = new JSONArray(result);
                // Example: [{"circle_id":"5","circle_name":"North"}] gives one NamedItem with id
                // "5" and name "North". A missing key makes getString throw, so the whole list is
                // dropped.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    NamedItem circle = new NamedItem();
                    circle.id = object.getString("circle_id");
                    circle.name = object.getString("circle_name");
                    circles.add(circle);
                }
                ((ItemsLoadListener) callback).onItemsLoaded(circles);
            } else {
                JSONObject object = new JSONObject(result);
                ((PermissionsListener) callback).onFlags(flag(object, "is_credit"), flag(object, "is_debit"),
                        flag(object, "is_create_package"), flag(object, "is_edit_package"),
                        flag(object, "is_dmt_credit"), flag(object, "is_dmt_debit"));
            }
        } catch (JSONException e) {
            // A malformed reply is only logged; the listener is never called.
            e.printStackTrace();
        }
    }

    private static Boolean flag(JSONObject object, String key) {
        // optString gives "" for a missing key, so an absent flag is false. Examples: "1" or JSON
        // 1 gives true, "TRUE" or JSON true gives true, and "0" gives false.
        String text = object.optString(key);
        return text.equals("1") || text.equalsIgnoreCase("true");
    }
}
