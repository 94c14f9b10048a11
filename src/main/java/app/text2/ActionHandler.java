/*
 * Bundles many unrelated callback implementations into one class. Each instance holds one callback
 * object and an integer code, and each interface method casts that object to the type its branch
 * expects and runs the behaviour the code picks. The code and the object have to match, because
 * the branches cast without checking, so a mismatched pair fails with ClassCastException at the
 * first callback. A ServerConfig gets code 25, and a HeaderListBuilder gets code 26 with its
 * entries turned into a String array. The general constructor takes both values directly. The
 * branches mostly reach into public fields of the callback's activity or adapter: they send
 * encrypted POST requests, post error dialogs to the UI thread, apply palette colours to views, or
 * check typed OTP codes.
 */
package app.text2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import androidx.appcompat.widget.EncryptedPostRequest;

import cn.iwgang.countdownview.CountdownView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.VPNActivity;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.banking.aeps.AEPSBeneficiaries;
import com.fennotro.banking.dmt.DMT;
import com.fennotro.home.DTHActivity;
import com.fennotro.home.add_money.icici_bank.PaymentCountdown;
import com.fennotro.profile.PhotoCameraActivity;
import com.fennotro.profile.Profile;
import com.fennotro.profile.ResetPINVerifyOTP;
import com.fennotro.settings.CreatePackage;
import com.fennotro.settings.EditMember;
import com.fennotro.settings.VerifyFirebaseMobileOTP;
import com.fennotro.ui.ProfileFragment;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import app.callbacks.ResultCodeHolder;
import app.home.ui.LogoLoadListener;
import app.ui.listeners.ApproveRejectListener;
import common.ApiEndpoint;
import app.network.AppHelper;
import app.network.ImageLoadListener;
import app.network.ServiceListAdapter;
import compat.ColorCompat;
import connection.PortProvider;
import dialogs.ActionCallback;
import enums.EnumOrdinals;
import events.EventCallback;
import functions.ListFunction;
import http.HeaderListBuilder;
import images.ImageSaveListener;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.mukesh.OnOtpCompletionListener;
import palette.ColorPalette;
import palette.ColorTarget;
import palette.PaletteListener;
import requests.MemberRequest;
import requests.ProfileRequest;
import schemes.SchemeNames;
import app.security.VpnChecker;
import server.ServerConfig;
import io.github.florent37.shapeofview.manager.ClipPathManager.ClipPathCreator;
import sync.SharedLock;
import tasks.TaskCallback;

/**
 * One instance can fill any of these listener slots, but each method works only when the callback
 * object has the type its branch casts to.
 */
public final class ActionHandler implements dialogs.ActionHandler, ImageSaveListener, PaletteListener, ListFunction, OnOtpCompletionListener, ErrorListener, TaskCallback, ClipPathCreator, PortProvider, EventCallback {
    /**
     * The object every method acts on. Its type depends on rejectActionCode: for example a
     * Comparator for apply, a ServerConfig for getDefaultPort, or a String array for code 26.
     */
    public final Object callback;
    // selects which of the bundled behaviours this instance performs
    public int rejectActionCode;

    /**
     * Code 25 marks a server-config handler. getDefaultPort reads the scheme from the delegate
     * without looking at the code.
     */
    public ActionHandler(ServerConfig delegate) {
        this(delegate, 25);
    }

    /**
     * The caller must pass an object whose type matches what the methods selected by type will
     * cast it to.
     */
    public ActionHandler(Object callback, int type) {
        this.rejectActionCode = type;
        this.callback = callback;
    }

    @Override
    public final Object apply(Object obj) {
        // Sorts the given list in place, using the callback as its Comparator, and returns the
        // same list instance. A non-List argument, or a callback that is not a Comparator, throws
        // ClassCastException.
        List list = (List) obj;
        Collections.sort(list, (Comparator)this.callback);
        return list;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        int type = this.rejectActionCode;
        Object callback = this.callback;
        // Code 14 handles a failed profile request. Every other code treats the callback as a
        // member request.
        switch (type) {
            case 14: {
                ProfileRequest request = (ProfileRequest)callback;
                // The progress indicator is hidden first, so it does not outlive the failed
                // request.
                ProfileRequest.hideProgress(request);
                Activity profile = (Profile)request.activity;
                String url = ApiEndpoint.PROFILE_URL;
                // The dialog task gets the activity, the Volley error and the endpoint that
                // failed, and runs through runOnUiThread. The member branch below repeats the same
                // pattern.
                profile.runOnUiThread(new androidx.appcompat.view.menu.NetworkErrorDialogTask(profile, error, url, profile, 5));
                break;
            }
            default: {
                MemberRequest request = (MemberRequest)callback;
                MemberRequest.hideProgress(request);
                Activity member = (EditMember)request.activity;
                String url2 = ApiEndpoint.MEMBER_URL;
                member.runOnUiThread(new androidx.appcompat.view.menu.NetworkErrorDialogTask(member, error, url2, member, 5));
            }
        }
    }

    @Override
    public final Path createClipPath(int n, int n2) {
        // Code 23 clips to a circle. Any other code clips to the rounded rectangle of the
        // RoundRectView held as the callback.
        switch (this.rejectActionCode) {
            case 23: {
                final Path path = new Path();
                // The circle is centred in the n by n2 box, with the shorter half-side as its
                // radius. For 200 by 100 the centre is (100, 50) and the radius is 50, so the
                // shape touches the top and bottom edges.
                final float n4 = n / 2.0f;
                final float n5 = n2 / 2.0f;
                path.addCircle(n4, n5, Math.min(n4, n5), Path.Direction.CW);
                return path;
            }
            default: {
                final RoundRectView view = (RoundRectView)this.callback;
                // The view keeps its own rect private, so the bounds are a rect of this call.
                final RectF rect = new RectF(0.0f, 0.0f, (float)n, (float)n2);
                // Each corner radius is capped at the smaller side of the box. With n = 100, n2 =
                // 40 and a top-left radius of 60, the top-left corner uses 40.
                return roundRectPath(rect, Math.min(view.getTopLeftRadius(), Math.min((float)n, (float)n2)), Math.min(view.getTopRightRadius(), Math.min((float)n, (float)n2)), Math.min(view.getBottomRightRadius(), Math.min((float)n, (float)n2)), Math.min(view.getBottomLeftRadius(), Math.min((float)n, (float)n2)));
            }
        }
    }

    /**
     * A rectangle with the given corner radii, clockwise from the top left.
     */
    private static Path roundRectPath(RectF rect, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        final Path path = new Path();
        // Each radius is written as both its x and y value, so every corner is a circular arc
        // rather than an elliptical one.
        path.addRoundRect(rect, new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
        return path;
    }

    @Override
    public final void onPaletteReady(ColorPalette palette) {
        int rejectActionCode = this.rejectActionCode;
        Object callback = this.callback;
        // Code 8 colours a list row's strip. Any other code recolours the DTH screen from its
        // loaded logo.
        switch (rejectActionCode) {
            case 8: {
                int[] colors = new int[2];
                ImageLoadListener listener = (ImageLoadListener)callback;
                int color = ColorCompat.getColor(listener.host.context, 2131099709);
                colors[0] = palette.getColorFor(ColorTarget.PRIMARY, color);
                ServiceListAdapter adapter = listener.host;
                int color1 = ColorCompat.getColor(adapter.context, 2131099712);
                colors[1] = palette.getColorFor(ColorTarget.SECONDARY, color1);
                int size = adapter.orientations.size();
                // The gradient direction cycles through the adapter's orientations by row
                // position. With three orientations, position 7 uses index 1. An empty orientation
                // list would make the modulo throw ArithmeticException.
                int index = listener.position % size;
                GradientDrawable drawable = new GradientDrawable((GradientDrawable.Orientation)adapter.orientations.get(index), colors);
                // Type 0 is GradientDrawable's linear gradient, drawn between the two colours
                // along the chosen orientation.
                drawable.setGradientType(0);
                listener.holder.colorStrip.setBackground(drawable);
                break;
            }
            default: {
                LogoLoadListener target = (LogoLoadListener)callback;
                DTHActivity activity = (DTHActivity)target.activity;
                int color = ColorCompat.getColor(activity, 2131099707);
                // backgroundColor is stored on the activity before the three layouts are painted,
                // because each setter below reads it from there. highlightColor is only stored
                // here.
                activity.backgroundColor = palette.getColorFor(ColorTarget.SECONDARY, color);
                int color1 = ColorCompat.getColor(activity, 2131099709);
                activity.highlightColor = palette.getColorFor(ColorTarget.PRIMARY, color1);
                activity.headerLayout.setBackgroundColor(activity.backgroundColor);
                activity.detailsLayout.setBackgroundColor(activity.backgroundColor);
                activity.buttonLayout.setBackgroundColor(activity.backgroundColor);
                break;
            }
        }
    }

    @Override
    public final void onImageSaved(File file) {
        // The callback's activity must be a PhotoCameraActivity. It returns the saved file's
        // absolute path under the file_path extra with result code -1, which is Android's
        // RESULT_OK, and then closes.
        final ResultCodeHolder helper = (ResultCodeHolder)this.callback;
        final Intent intent = new Intent((PhotoCameraActivity)helper.activity, Profile.class);
        intent.putExtra("file_path", file.getAbsolutePath());
        ((PhotoCameraActivity)helper.activity).setResult(-1, intent);
        ((PhotoCameraActivity)helper.activity).finish();
    }

    @Override
    public final void accept(ActionCallback dialog) {
        Object callback = this.callback;
        int rejectActionCode = this.rejectActionCode;
        Object callback2 = callback;
        // The code decides what confirming the dialog does. Codes 2, 4, 6, 11, 13, 17 and 19 only
        // dismiss it.
        switch (rejectActionCode) {
            case 0: {
                VPNActivity vpnActivity = (VPNActivity)callback2;
                // While a VPN is still detected, the click does nothing, so the dialog and the
                // screen stay in place.
                if (!VpnChecker.isVpnConnected(vpnActivity)) {
                    dialog.dismiss();
                    vpnActivity.finish();
                }
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            case 3: {
                dialog.dismiss();
                HashMap params = new HashMap();
                ApproveRejectListener clickHandler = (ApproveRejectListener)callback;
                // The beneficiary id is encrypted before it is sent. The adapter supplies the
                // context and the response listener, and its host is the AEPSBeneficiaries
                // activity.
                params.put("id", AppHelper.encrypt(clickHandler.beneficiary.id));
                MultiTypeListAdapter handler = clickHandler.activity;
                new EncryptedPostRequest(handler.context, (AEPSBeneficiaries)handler.host, ApiEndpoint.AEPS_BENEFICIARY_URL, params, handler, Boolean.TRUE).send();
                break;
            }
            case 4: {
                dialog.dismiss();
                break;
            }
            case 5: {
                dialog.dismiss();
                HashMap params = new HashMap();
                DMT dmt = (DMT)callback2;
                params.put("remitterMobile", AppHelper.encrypt(dmt.remitterMobile));
                androidx.datastore.preferences.protobuf.TextFieldUtils.putEncrypted(dmt.accountNumberField, params, "account_number");
                androidx.datastore.preferences.protobuf.TextFieldUtils.putEncrypted(dmt.ifscField, params, "ifsc");
                // latitude and longitude must be non-null here, or toString throws
                // NullPointerException before any request is sent.
                params.put("latitude", AppHelper.encrypt(dmt.latitude.toString()));
                params.put("longitude", AppHelper.encrypt(dmt.longitude.toString()));
                new androidx.appcompat.widget.ParsedPostRequest(dmt, dmt, ApiEndpoint.DMT_ACCOUNT_URL, params, dmt, Boolean.TRUE, 2).send();
                break;
            }
            case 6: {
                dialog.dismiss();
                break;
            }
            case 7: {
                dialog.dismiss();
                // For this code the callback is a Boolean. true ends the whole process right after
                // dismissing, false only closes the dialog, and null fails on unboxing.
                if ((Boolean)callback) {
                    System.exit(0);
                    break;
                }
                break;
            }
            case 11: {
                dialog.dismiss();
                break;
            }
            case 13: {
                dialog.dismiss();
                break;
            }
            case 17: {
                dialog.dismiss();
                break;
            }
            case 19: {
                dialog.dismiss();
                break;
            }
            case 16: {
                dialog.dismiss();
                CreatePackage createPackage = (CreatePackage)callback2;
                int defaultCustomerType = CreatePackage.DEFAULT_CUSTOMER_TYPE;
                // The package form is submitted only after the dialog has been dismissed.
                createPackage.submitPackage();
                break;
            }
            default: {
                dialog.dismiss();
                HashMap params = new HashMap();
                ProfileFragment profileFragment = (ProfileFragment)callback2;
                // An empty parameter map is posted to the profile action endpoint. Logout runs as
                // soon as send returns, not from the response listener.
                new EncryptedPostRequest(profileFragment.requireContext(), profileFragment.requireActivity(), ApiEndpoint.PROFILE_ACTION_URL, params, profileFragment, Boolean.TRUE).send();
                AppHelper.logout(profileFragment.requireContext());
                break;
            }
        }
    }

    @Override
    public final int getDefaultPort() {
        // Scheme ordinal 0 maps to port 443 and ordinal 1 to port 80. Any other scheme throws an
        // AssertionError whose message is the scheme's name followed by " not handled".
        switch (EnumOrdinals.ordinal(((ServerConfig)this.callback).scheme)) {
            case 0: {
                return 443;
            }
            case 1: {
                return 80;
            }
            default: {
                throw new AssertionError((Object)SchemeNames.nameOf(((ServerConfig)this.callback).scheme).concat(" not handled"));
            }
        }
    }

    // waits until no other thread holds the lock
    public final void awaitLock() {
        synchronized ((SharedLock)this.callback) {
        }
    }

    @Override
    public final boolean requiresBitmap() {
        // This handler never asks the image saver to supply a bitmap.
        return false;
    }

    /**
     * Kind 10: the five minutes of the collect request are over, so PaymentCountdown closes.
     */
    @Override
    public final void onEnd(CountdownView countdownView) {
        ((PaymentCountdown) this.callback).finish();
    }

    @Override
    public final void onOtpCompleted(String code) {
        Object callback = this.callback;
        int rejectActionCode = this.rejectActionCode;
        Object callback2 = callback;
        // Code 1, code 15 and the default branch run the same check on different OTP screens. Code
        // 1 signs in through signInWithPhoneAuthCredential and the others through signIn.
        switch (rejectActionCode) {
            case 1: {
                VerifyLoginOTP verifyLoginOTP = (VerifyLoginOTP)callback2;
                Boolean valid = true;
                // The code argument is not used: the text is re-read from otpView and trimmed, and
                // it must be exactly six characters. For example, " 12345 " trims to five
                // characters, so it is rejected with a toast and focus goes back to the field.
                if (verifyLoginOTP.otpView.getText().toString().trim().equals("") || verifyLoginOTP.otpView.getText().toString().trim().length() != 6) {
                    AppHelper.showStatusToast((Activity)verifyLoginOTP, 3, verifyLoginOTP.getResources().getString(2132018002));
                    verifyLoginOTP.otpView.requestFocus();
                    valid = false;
                }
                if (valid) {
                    // The credential pairs the verificationId stored when the code was sent with
                    // the typed code. If building or using it throws, the exception is only
                    // printed and no message is shown.
                    String s = verifyLoginOTP.verificationId;
                    String s2 = verifyLoginOTP.otpView.getText().toString().trim();
                    try {
                        verifyLoginOTP.signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(s, s2));
                        break;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
                break;
            }
            case 15: {
                ResetPINVerifyOTP verifyOTP = (ResetPINVerifyOTP)callback2;
                Boolean valid = true;
                if (verifyOTP.otpView.getText().toString().trim().equals("") || verifyOTP.otpView.getText().toString().trim().length() != 6) {
                    AppHelper.showStatusToast((Activity)verifyOTP, 3, verifyOTP.getResources().getString(2132018002));
                    verifyOTP.otpView.requestFocus();
                    valid = false;
                }
                // Sign-in is attempted only when the six-character check above passed.
                if (valid) {
                    String s3 = verifyOTP.verificationId;
                    String s4 = verifyOTP.otpView.getText().toString().trim();
                    try {
                        verifyOTP.signIn(PhoneAuthProvider.getCredential(s3, s4));
                        break;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
                break;
            }
            default: {
                VerifyFirebaseMobileOTP verifyFirebaseMobileOTP2 = (VerifyFirebaseMobileOTP)callback2;
                Boolean b2 = true;
                if (verifyFirebaseMobileOTP2.otpView.getText().toString().trim().equals("") || verifyFirebaseMobileOTP2.otpView.getText().toString().trim().length() != 6) {
                    AppHelper.showStatusToast((Activity)verifyFirebaseMobileOTP2, 3, verifyFirebaseMobileOTP2.getResources().getString(2132018002));
                    verifyFirebaseMobileOTP2.otpView.requestFocus();
                    b2 = false;
                }
                if (b2) {
                    String s5 = verifyFirebaseMobileOTP2.verificationId;
                    String s6 = verifyFirebaseMobileOTP2.otpView.getText().toString().trim();
                    try {
                        verifyFirebaseMobileOTP2.signIn(PhoneAuthProvider.getCredential(s5, s6));
                        break;
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public final String toString() {
        int rejectActionCode = this.rejectActionCode;
        Object callback = this.callback;
        switch (rejectActionCode) {
            // Every code except 26 falls back to Object's default text.
            default: {
                return super.toString();
            }
            case 26: {
                // entries are stored as alternating name, value pairs
                final StringBuilder sb = new StringBuilder();
                // Each pass prints one name and its value. {"x", "1", "y", "2"} gives the lines
                // "x: 1" and "y: 2", each ending in a newline. With an odd length the loop still
                // runs length / 2 times, so the last name has no partner and is left out.
                for (int i = 0; i < ((String[])callback).length / 2; ++i) {
                    String s = null;
                    String s2;
                    // An index outside the array would append the text null rather than throw.
                    if (i * 2 >= 0 && i * 2 < ((String[])callback).length) {
                        s2 = ((String[])callback)[i * 2];
                    }
                    else {
                        s2 = null;
                    }
                    sb.append(s2);
                    sb.append(": ");
                    int n = i * 2 + 1;
                    if (n >= 0 && n < ((String[])callback).length) {
                        s = ((String[])callback)[n];
                    }
                    sb.append(s);
                    sb.append("\n");
                }
                return sb.toString();
            }
        }
    }

    /**
     * Code 26 makes toString print the builder's entries. The list becomes a String array sized to
     * the list, so every element must be a String or toArray throws ArrayStoreException.
     */
    public ActionHandler(HeaderListBuilder builder) {
        this.rejectActionCode = 26;
        final ArrayList nameValueList = builder.nameValueList;
        this.callback = (String[])nameValueList.toArray(new String[nameValueList.size()]);
    }

    /**
     * The int argument is ignored, so this behaves exactly like the one-argument constructor.
     */
    public ActionHandler(HeaderListBuilder builder, int ignored) {
        this(builder);
    }
}
