/*
 * Serves two roles: a six-argument holder that becomes an encrypted POST when execute is called,
 * and an empty holder whose device fields are filled one by one and never sent by this class.
 */
package androidx.appcompat.widget;

import android.content.Context;

import java.util.HashMap;

/**
 * The encrypted POST as the Razorpay and UPI QR screens name it: execute() sends it through EncryptedPostRequest, whose reply reaches
 * the listener's onValueChanged. RdServiceHelper keeps the RD service's device information in one built without
 * arguments (dpId, rdsId, rdsVer, dc, mi, mc, dataType).
 */
public final class AsyncRequest {
    public Context context;
    public Object activity;
    public String url;
    public HashMap map;
    public Object listener;
    public Boolean showProgress;
    public String dpId;
    public String rdsId;
    public String rdsVer;
    public String dc;
    public String mi;
    public String mc;
    public String dataType;

    public AsyncRequest() {
    }

    public AsyncRequest(Context context, Object activity, String url, HashMap map, Object listener, Boolean showProgress) {
        this.context = context;
        this.activity = activity;
        this.url = url;
        this.map = map;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    /**
     * Builds a new EncryptedPostRequest from the current field values on each call, so every call
     * sends again and any field changed beforehand is used.
     */
    public final void execute() {
        new EncryptedPostRequest(context, activity, url, map, listener, showProgress).send();
    }
}
