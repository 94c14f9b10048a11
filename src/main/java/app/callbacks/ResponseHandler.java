/*
 * Handles the server reply to a profile request and serves as the action for dialogs that only
 * need closing. onResponse hides the owner's progress, decrypts the body with AppHelper and routes
 * the text. Fixed status codes lead to messages, the PIN screen or logout. A JSON body with status
 * 9 lists field errors in a dialog, and anything else goes to ProfileRequest.handleResponse. A
 * failed decryption is reported to Crashlytics and shown as an error dialog. The owner's activity
 * is cast to Profile throughout, so the handler works only for requests started from that screen.
 */
package app.callbacks;

import alerts.HtmlTagBuilder;

import requests.ProfileRequest;

import android.content.Intent;
import android.widget.ImageView;

import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.EnterPIN;
import com.fennotro.profile.Profile;

import app.text2.ActionHandler;
import app.text2.TaskDispatcher;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Iterator;

import app.network.ApiUrls;
import app.network.AppHelper;

import org.json.JSONObject;

public final class ResponseHandler implements Response.Listener, dialogs.ActionHandler {
    public final ProfileRequest owner;

    public ResponseHandler(ProfileRequest profileHolder) {
        this.owner = profileHolder;
    }

    @Override
    public final void accept(dialogs.ActionCallback dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onResponse(Object obj) {
        NetworkResponse result = (NetworkResponse) obj;
        ProfileRequest holder = this.owner;
        // Progress is hidden before any branch, so every outcome, failure included, ends the
        // loading state.
        ProfileRequest.hideProgress(holder);
        byte[] output = result.data;
        // new String(byte[]) decodes with the platform default charset. A null result from decrypt
        // sends control to the error branch at the end.
        String value = new String(output);
        String decryptedOutput = AppHelper.decrypt(value);
        if (decryptedOutput != null) {
            // The checks run in order and the first match wins: 10 and -14 share one message, 9
            // has another, -10 opens EnterPIN, -11 and -12 have their own messages, and -5 logs
            // out.
            if (TextFieldUtils.isCode(10, decryptedOutput) || TextFieldUtils.isCode(-14, decryptedOutput)) {
                HtmlTagBuilder.showStatusMessage((Profile) holder.activity, 2132017675, (Profile) holder.activity, 4);
            } else if (TextFieldUtils.isCode(9, decryptedOutput)) {
                HtmlTagBuilder.showStatusMessage((Profile) holder.activity, 2132018186, (Profile) holder.activity, 4);
            } else if (TextFieldUtils.isCode(-10, decryptedOutput)) {
                ((Profile) holder.activity).startActivity(new Intent((Profile) holder.activity, (Class<?>) EnterPIN.class));
            } else {
                if (TextFieldUtils.isCode(-11, decryptedOutput)) {
                    HtmlTagBuilder.showStatusMessage((Profile) holder.activity, 2132017673, (Profile) holder.activity, 4);
                } else if (TextFieldUtils.isCode(-12, decryptedOutput)) {
                    HtmlTagBuilder.showStatusMessage((Profile) holder.activity, 2132018316, (Profile) holder.activity, 4);
                } else if (!TextFieldUtils.isCode(-5, decryptedOutput)) {
                    try {
                        JSONObject jsonObject = new JSONObject(decryptedOutput);
                        // getString returns the value as text, so the comparison with "9" also
                        // matches a numeric 9 in the JSON.
                        if (jsonObject.getString("status").equals(Integer.valueOf(9).toString())) {
                            JSONObject jSONObject = jsonObject.getJSONObject("errors");
                            Iterator<String> keys = jSONObject.keys();
                            // Each error becomes one "key: message" line, and the lines are joined
                            // by newlines in the order keys() yields them. Example:
                            // {"pan":"invalid","dob":"required"} gives "pan: invalid" and "dob:
                            // required" on two lines.
                            StringBuilder sb = new StringBuilder();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                String string = jSONObject.getString(next);
                                if (sb.length() > 0) {
                                    sb.append("\n");
                                }
                                sb.append(next + ": " + string);
                            }
                            Object obj2 = holder.activity;
                            Profile profile = (Profile) obj2;
                            dialogs.AlertDialogBuilder dialog = new dialogs.AlertDialogBuilder(profile);
                            dialog.setTitle(((Profile) obj2).getResources().getString(2132017523));
                            dialog.setMessage(sb.toString());
                            // Back presses and outside taps can't close the dialog. The positive
                            // button runs TaskDispatcher with this handler and code 11, while the
                            // negative one only dismisses.
                            dialog.cancelable = false;
                            dialog.animationRes = 2131951621;
                            dialog.setPositiveButton(((Profile) holder.activity).getResources().getString(2132017884), 2131230995, new TaskDispatcher(this, 11));
                            dialog.setNegativeButton(((Profile) holder.activity).getResources().getString(2132017324), 2131231001, new WorkSpecMigration(0));
                            dialogs.ActionCallback shownDialog = dialog.build();
                            shownDialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            shownDialog.show();
                            return;
                        }
                        // A JSON body with any other status goes to handleResponse with the
                        // decrypted text.
                        ProfileRequest.handleResponse(holder, decryptedOutput);
                        return;
                    } catch (Exception e) {
                        ProfileRequest.handleResponse(holder, decryptedOutput);
                        return;
                    }
                }
                AppHelper.logout((Profile) holder.activity);
            }
        } else {
            // Crashlytics receives the profile-update URL and the raw undecrypted body as log
            // lines before the non-fatal exception, so the report carries both.
            FirebaseCrashlytics.getInstance().log(ApiUrls.updateProfileUrl);
            FirebaseCrashlytics.getInstance().log(value);
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
            Object obj3 = holder.activity;
            Profile profile2 = (Profile) obj3;
            dialogs.AlertDialogBuilder dialog2 = new dialogs.AlertDialogBuilder(profile2);
            dialog2.setTitle(((Profile) obj3).getResources().getString(2132017523));
            dialog2.setMessage(((Profile) holder.activity).getResources().getString(2132017526));
            dialog2.cancelable = false;
            dialog2.animationRes = 2131951621;
            // Here the positive button only dismisses, through WorkSpecMigration(1), while the
            // negative button runs ActionHandler with code 13.
            dialog2.setPositiveButton(((Profile) holder.activity).getResources().getString(2132017884), 2131230995, new WorkSpecMigration(1));
            dialog2.setNegativeButton(((Profile) holder.activity).getResources().getString(2132017324), 2131231001, new ActionHandler(this, 13));
            dialogs.ActionCallback shownDialog2 = dialog2.build();
            shownDialog2.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            shownDialog2.show();
        }
    }
}
