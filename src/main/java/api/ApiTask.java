/*
 * Posts an order request with itself as the listener, so the reply comes back through
 * onValueChanged only after execute() has run. A good status hands the order id to handler; any
 * other status shows the server's text.
 */
package api;

import android.content.Context;

import androidx.appcompat.widget.EncryptedPostRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.AppHelper;
import app.network.ValueChangeListener;

/**
 * Creates a payment order: the encrypted POST of map to url (through EncryptedPostRequest); a reply {"status": "1", "order_id"} starts
 * the payment on the ResponseHandler, another status shows the server's "message". The request code is the caller's
 * own and is not sent.
 */
public final class ApiTask implements ValueChangeListener {
    public final Context context;
    public final Object activity;
    public final String url;
    public final HashMap map;
    public final ResponseHandler handler;

    public ApiTask(Context context, Object activity, String url, HashMap map, ResponseHandler handler, Integer requestCode) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.map = map;
        this.handler = handler;
    }

    public final void execute() {
        new EncryptedPostRequest(context, activity, url, map, this, Boolean.TRUE).send();
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // A failed request ends here silently, with no toast and no payment start.
        if (isError) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("status").equals("1")) {
                // A missing order_id throws JSONException, so handler is not called and no message
                // appears.
                handler.startPayment(object.getString("order_id"));
            } else {
                // Toast kind 3 carries the server's reason; a missing message key also ends in the
                // catch.
                AppHelper.showStatusToast(context, 3, object.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
