/*
 * Volley POST request (method 1) whose form body is built in getParams from a payload object. The
 * type decides how the payload is read: 0 means an ApiTask2 and any other value means an
 * EncryptedPostRequest, and both carry a params map and a context. Each value is decrypted into
 * one JSON object, and the security token, the stored password, tokens and the customer id are
 * added to it. The JSON text is then encrypted into a data field, which is sent next to a hash
 * field.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.widget.EncryptedPostRequest;

import app.internal.ApiTask2;
import app.text2.ApiConfig;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import hashing.HashUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParamsRequest extends StringRequest {
    public final int type;
    public final Object payload;

    /**
     * The type must match the payload's class; otherwise the cast in getParams throws
     * ClassCastException.
     */
    public ParamsRequest(Object payload, String url, Response.Listener resultHandler, Response.ErrorListener errorHandler, int type) {
        super(1, url, resultHandler, errorHandler);
        this.type = type;
        this.payload = payload;
    }

    @Override public final Map getParams() {
        final int type = this.type;
        final Object payload = this.payload;
        switch(type) {
            case 0: {
                final ApiTask2 task = (ApiTask2) payload;
                final Map params = new HashMap();
                final JSONObject jsonObject = new JSONObject();

                try {
                    // Each map value goes through AppHelper.decrypt before it enters the JSON
                    // object, while keys are copied unchanged.
                    for(String key : (Set<String>) ((HashMap) task.params).keySet()) {
                        final String value = (String) ((HashMap) task.params).get(key);
                        jsonObject.put(key, AppHelper.decrypt(value));
                    }

                    jsonObject.put("securityToken", ApiConfig.securityToken);
                    String decryptedPassword;
                    // The pass entry in google_login_pref takes priority over the password entry
                    // in login_pref; with neither stored, an empty password is sent.
                    final SharedPreferences googlePreferences = ((Context) task.context).getSharedPreferences("google_login_pref", 0);
                    final String encryptedPassword = "";
                    final String password;
                    if(googlePreferences.contains("pass")) {
                        password = googlePreferences.getString("pass", encryptedPassword);
                        decryptedPassword = AppHelper.decrypt(password);
                    } else {
                        final SharedPreferences loginPreferences = ((Context) task.context).getSharedPreferences("login_pref", 0);
                        if(loginPreferences.contains("password")) {
                            password = loginPreferences.getString("password", encryptedPassword);
                            decryptedPassword = AppHelper.decrypt(password);
                        } else {
                            decryptedPassword = "";
                        }
                    }

                    // This branch sends the password, AppHelper.password and AppHelper.userName
                    // without looking at the URL.
                    jsonObject.put("password", decryptedPassword);
                    jsonObject.put("comman_token", AppHelper.password);
                    jsonObject.put("customer_id", AppHelper.userName);
                    jsonObject.put("firebase_token", AppHelper.deviceToken);
                } catch(JSONException e) {
                    // A JSON error is only logged, so keys added before it are still encrypted and
                    // sent.
                    e.printStackTrace();
                }

                final String data = AppHelper.encrypt(jsonObject.toString());
                // The hash is computed from the plain JSON text, not from the encrypted data
                // string.
                final String hash = HashUtils.hash(jsonObject.toString());
                params.put("data", data);
                params.put("hash", hash);
                return params;
            }
            default: {
                final EncryptedPostRequest request = (EncryptedPostRequest) payload;
                final Map params = new HashMap();
                final JSONObject jsonObject = new JSONObject();

                try {
                    for(String key : (Set<String>) ((HashMap) request.params).keySet()) {
                        final String value = (String) ((HashMap) request.params).get(key);
                        jsonObject.put(key, AppHelper.decrypt(value));
                    }

                    jsonObject.put("securityToken", ApiConfig.securityToken);
                    // Defaults used when credentials are left out: a fixed common token and an
                    // empty customer id.
                    String commonToken = "2020";
                    String customerId = "";
                    // The open endpoint is sent without any credentials
                    if(!((String) request.url).equals(ApiEndpoint.openUrl)) {
                        // The guest endpoint keeps the fixed token but still sends the password
                        // and customer id; every other non-open endpoint uses AppHelper.password
                        // as the token.
                        if(!((String) request.url).equals(ApiEndpoint.guestUrl)) {
                            commonToken = AppHelper.password;
                        }
                        final String userName = AppHelper.userName;
                        String decryptedPassword = "";

                        final SharedPreferences googlePreferences = ((Context) request.context).getSharedPreferences("google_login_pref", 0);
                        final String encryptedPassword = "";
                        final String password;
                        if(googlePreferences.contains("pass")) {
                            password = googlePreferences.getString("pass", encryptedPassword);
                            decryptedPassword = AppHelper.decrypt(password);
                        } else {
                            final SharedPreferences loginPreferences = ((Context) request.context).getSharedPreferences("login_pref", 0);
                            if(loginPreferences.contains("password")) {
                                password = loginPreferences.getString("password", encryptedPassword);
                                decryptedPassword = AppHelper.decrypt(password);
                            }
                        }

                        // For the open endpoint this key is never added at all; here it is sent
                        // empty when no password is stored.
                        jsonObject.put("password", decryptedPassword);
                        customerId = userName;
                    }

                    // Example: for ApiEndpoint.openUrl both keys keep their defaults; for guestUrl
                    // the token stays default and customer_id becomes AppHelper.userName.
                    jsonObject.put("comman_token", commonToken);
                    jsonObject.put("customer_id", customerId);
                    jsonObject.put("firebase_token", AppHelper.deviceToken);
                } catch(JSONException e) {
                    e.printStackTrace();
                }

                // Uses the same packaging as type 0, so both branches return exactly the keys data
                // and hash.
                final String data = AppHelper.encrypt(jsonObject.toString());
                final String hash = HashUtils.hash(jsonObject.toString());
                params.put("data", data);
                params.put("hash", hash);
                return params;
            }
        }
    }
}
