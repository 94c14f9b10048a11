/*
 * Builds one encrypted POST in one of three shapes and queues it on Volley. Each constructor fixes
 * kind, URL, parameters and listener; send optionally shows a blocking progress dialog and adds a
 * ParamsRequest whose success path is a ViewActionHandler and error path a TaskDispatcher, both
 * holding this request. For kinds 1 and 2 the request is its own listener, so onValueChanged below
 * reads the reply; for kind 0 the caller's listener gets it.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.handlers.ResultHandler;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ParamsRequest;
import app.network.ValueChangeListener;
import app.network.VolleyHelper;
import app.text2.TaskDispatcher;
import app.text2.ViewActionHandler;
import callback.ResultCallback;

/**
 * The app's standard request: an encrypted form POST (ParamsRequest: the encrypted values of params become "data" and
 * "hash") on the shared Volley queue. ViewActionHandler decrypts the reply and handles the common codes, TaskDispatcher
 * shows a network error; what is left reaches the listener's onValueChanged. The (context, activity, callback) and (context,
 * activity, amount, callback, isDmt) forms ask the server for the ICICI UPI QR text or payment link (c()) and hand it
 * to the screen's callback.
 */
public final class EncryptedPostRequest implements ValueChangeListener {
    /** The parameter map's values are already encrypted. */
    public Object context;
    public Object activity;
    public Object url;
    public Object params;
    public Object listener;
    public final Boolean showProgress;
    /** Shown while the request runs when showProgress is set; a(..) closes it when the reply or error arrives. */
    public ProgressDialog progressDialog;
    /** 0: the plain POST; 1: the ICICI QR text for a ResultCallback; 2: the ICICI payment link for a ResultHandler. */
    public final int kind;
    public Object callback;

    /**
     * Kind 0 sends map as given, so its values must already be encrypted with AppHelper.encrypt,
     * as ClickListener does.
     */
    public EncryptedPostRequest(Context context, Object activity, String url, HashMap map, Object listener, Boolean showProgress) {
        this.kind = 0;
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.params = map;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    /**
     * Kind 1 sends no parameters, shows no progress dialog and answers a ResultCallback.
     */
    public EncryptedPostRequest(Context context, Object activity, Object resultCallback) {
        this.kind = 1;
        this.context = context;
        this.activity = activity;
        this.url = ApiUrls.iciciQrUrl;
        this.params = new HashMap();
        this.listener = this;
        this.callback = resultCallback;
        this.showProgress = Boolean.FALSE;
    }

    public EncryptedPostRequest(Context context, Object activity, String amount, Object resultHandler, Boolean isDmt) {
        this.kind = 2;
        this.context = context;
        this.activity = activity;
        this.url = ApiUrls.iciciIntentUrl;
        HashMap map = new HashMap();
        // Both values are encrypted here, so callers pass plain text; isDmt is sent as "1" or "0".
        map.put("amount", AppHelper.encrypt(amount));
        map.put("is_dmt", AppHelper.encrypt(isDmt ? "1" : "0"));
        this.params = map;
        this.listener = this;
        this.callback = resultHandler;
        // Kind 2 always shows the progress dialog, so activity must be an Activity.
        this.showProgress = Boolean.TRUE;
    }

    /** Sends the request. */
    public final void send() {
        if (showProgress) {
            // activity is cast to Activity here, so it must be one whenever showProgress is true;
            // the user cannot cancel the dialog, which stays until a(..) closes it.
            progressDialog = new ProgressDialog((Activity) activity);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        ParamsRequest request = new ParamsRequest(this, (String) url, new ViewActionHandler(this, 11), new TaskDispatcher(this, 7), 1);
        // The shared queue is fetched through the application context, so the queue does not hold
        // on to the screen.
        VolleyHelper.getInstance(((Context) context).getApplicationContext()).getRequestQueue().add(request);
    }

    /** Sends the ICICI QR or payment-link request. */
    public final void c() {
        send();
    }

    /** Closes the request's progress dialog, if one is showing. */
    public static void a(EncryptedPostRequest request) {
        // Checks for null and for showing, so calling it again, or for a request without a dialog,
        // does nothing.
        if (request.progressDialog != null && request.progressDialog.isShowing()) {
            request.progressDialog.dismiss();
        }
    }

    /**
     * The reply of the ICICI forms: {"status": "1", "string": text} hands the QR text or the payment link on; another
     * status carries the server's "message".
     */
    @Override
    public final void onValueChanged(String result, boolean isError) {
        // On error nothing is passed to the callback.
        if (isError) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            // Only the exact string "1" counts as success.
            boolean success = object.getString("status").equals("1");
            // Kind 1 always answers its callback with the success flag; on failure the text is the
            // server message, or an empty string when none is sent.
            if (kind == 1) {
                ((ResultCallback) callback).onPermissionResult(success ? object.getString("string") : object.optString("message"), success);
            } else if (success) {
                ((ResultHandler) callback).openUrl(object.getString("string"), Boolean.FALSE);
            } else {
                // A kind 2 failure shows the server's message as an error toast (status 3).
                // Example: {"status":"0","message":"Limit exceeded"} shows "Limit exceeded"; a
                // missing message throws and is caught below.
                AppHelper.showStatusToast((Context) context, 3, object.getString("message"));
            }
        } catch (JSONException ex) {
            // A malformed reply is only printed; no callback runs.
            ex.printStackTrace();
        }
    }
}
