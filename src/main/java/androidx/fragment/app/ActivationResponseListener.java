/*
 * Handles the server reply to an activation request by parsing it as JSON, showing its message as
 * a toast and then reporting success to the callback.
 */
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

import app.network.AppHelper;
import app.network.ValueChangeListener;
import callbacks.ResultCallback;

/**
 * Reads the reply of a service activation request ({"status", "message"}): the message is shown
 * (success or error) and the callback learns whether the request went through (status "1").
 * params are the values that were sent.
 */
public final class ActivationResponseListener implements ValueChangeListener {
    public final Activity activity;
    public final Context context;
    public final HashMap params;
    public final ResultCallback callback;

    public ActivationResponseListener(Activity activity, Context context, HashMap params, ResultCallback callback) {
        this.activity = activity;
        this.context = context;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void onValueChanged(String result, boolean isError) {
        // On a failed request there is neither a toast nor a callback.
        if (isError) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            // Only the exact string "1" counts as success; the toast uses kind 2 for it and 3
            // otherwise.
            boolean success = object.getString("status").equals("1");
            AppHelper.showStatusToast(context, success ? 2 : 3, object.getString("message"));
            callback.onResponse(success);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
