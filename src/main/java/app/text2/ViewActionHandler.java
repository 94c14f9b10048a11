/*
 * Implements several callback interfaces at once, with the integer kind choosing the behaviour and
 * target holding the object that behaviour works on. Each interface method switches on kind and
 * casts target to the type its branch expects, so a handler built with a mismatched pair fails
 * with ClassCastException only when the callback fires. The branches theme the prepaid screen from
 * a palette, build clip paths for arc, cut-corner and triangle shapes, send encoded HTTP requests
 * and zip values. They also decode encrypted server replies, act on dialog buttons and check OTP
 * entry. Kinds not listed in a switch fall into its default branch.
 */
package app.text2;

import app.rpc.HttpRequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.EncryptedPostRequest;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.inappmessaging.internal.InstallationIdResult;
import com.google.firebase.installations.InstallationTokenResult;
import com.fennotro.EnterPIN;
import com.fennotro.ForgotPassword;
import com.fennotro.MobileNumberVerified;
import com.fennotro.OpenPhoneLockActivity;
import com.fennotro.USBDebuggingActivity;
import com.fennotro.UserRegistration;
import com.fennotro.VPNActivity;
import com.fennotro.VerifyMobileOTPNormal;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.dmt.DMTBeneficiaries;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.profile.Profile;
import com.fennotro.profile.UpdateMobileNumberOTP;
import com.fennotro.settings.EmailVerification;

import io.github.florent37.shapeofview.shapes.ArcView;
import io.github.florent37.shapeofview.shapes.CutCornerView;
import io.github.florent37.shapeofview.shapes.TriangleView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

import dialogs.ActionCallback;
import dialogs.ActionHandler;
import dialogs.AlertDialogBuilder;
import com.mukesh.OnOtpCompletionListener;
import com.android.volley.Response;
import app.palette.DialogCallback;
import app.palette.Palette;
import app.palette.SwatchType;
import app.shape.SubmitAction;
import app.function.Mapper;
import app.event.Listener;
import app.internal.ApiTask2;
import app.listeners.ActionListener;
import app.operator.ZipOperator;
import app.trace.Tracer;
import app.transport.RequestTask;
import app.transport.HttpClient;
import app.encoding.UrlCodec;
import app.security.VpnChecker;
import checks.Checks;
import compat.ColorCompat;
import app.home.ui.LogoLoadListener;
import app.dmt.ui.ListItemAdapter;
import app.network.AppHelper;
import app.network.ApiUrls;
import app.network.ValueChangeListener;
import app.network.ConfirmCallback;
import app.network.NavigationRequest;

public final class ViewActionHandler implements ActionHandler, OnOtpCompletionListener, Response.Listener, DialogCallback, SubmitAction, Mapper {

    /**
     * Chooses the branch inside each callback method; it is set once at construction and the same
     * number can mean different work in different interface methods.
     */
    public final int kind;
    /**
     * Object the chosen branch casts and acts on; its expected type depends entirely on kind, for
     * example an ArcView for 19 or a Set for the no-argument constructor.
     */
    public final Object target;

    /**
     * Reads the primary and light swatches, each falling back to a colour resource when the
     * palette lacks that swatch; only the primary colour is painted onto the proceed button and
     * the three section views, while the light colour is just stored on the screen.
     */
    @Override
    public final void applyTheme(final Palette palette) {
        // target must be a LogoLoadListener whose activity field is a MobilePrepaid screen.
        final LogoLoadListener logoLoadListener = (LogoLoadListener) target;
        int fallback = ColorCompat.getColor((MobilePrepaid) logoLoadListener.activity, 2131099707);
        ((MobilePrepaid) logoLoadListener.activity).operatorColor = palette.getColor(SwatchType.PRIMARY, fallback);
        fallback = ColorCompat.getColor((MobilePrepaid) logoLoadListener.activity, 2131099709);
        ((MobilePrepaid) logoLoadListener.activity).operatorColorLight = palette.getColor(SwatchType.LIGHT, fallback);
        ((MobilePrepaid) logoLoadListener.activity).proceedButton.setBackgroundColor(((MobilePrepaid) logoLoadListener.activity).operatorColor);
        ((MobilePrepaid) logoLoadListener.activity).firstSectionView.setBackgroundColor(((MobilePrepaid) logoLoadListener.activity).operatorColor);
        ((MobilePrepaid) logoLoadListener.activity).secondSectionView.setBackgroundColor(((MobilePrepaid) logoLoadListener.activity).operatorColor);
        ((MobilePrepaid) logoLoadListener.activity).thirdSectionView.setBackgroundColor(((MobilePrepaid) logoLoadListener.activity).operatorColor);
    }

    /**
     * Sends to "/" plus the endpoint path; a non-null byte payload is URL-encoded and attached
     * after "?", and the task is flagged as having a query. For endpoint path "pay" and a payload
     * the target becomes "/pay?" followed by the encoded bytes; with null it stays "/pay".
     */
    public final void sendRequest(HttpRequest httpRequest, byte[] bArr) {
        Tracer.begin();
        String queryParams = "/" + ((RequestTask) this.target).endpoint.path;
        if (bArr != null) {
            ((RequestTask) this.target).hasQuery = true;
            queryParams = UiUtils.appendQuery(queryParams, "?").append(UrlCodec.encoder.encode(bArr)).toString();
        }
        try {
            // Holding the client's lock means sends through the same client never overlap, even
            // when they come from different handlers.
            synchronized (((RequestTask) this.target).client.lock) {
                HttpClient.send(((RequestTask) this.target).client, httpRequest, queryParams);
            }
            Tracer.end();
        } catch (Throwable th) {
            Tracer.end();
            throw th;
        }
    }

    /**
     * Only meaningful for the no-argument instance, whose target is a Set; synchronizing on this
     * handler guards the set, and removing a listener that is not present changes nothing.
     */
    public final void unregisterListener(Listener listener) {
        synchronized (this) {
            ((Set) this.target).remove(listener);
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            // Expects exactly two zipped values, an installation ID string followed by its token
            // result, and combines them into one InstallationIdResult.
            case 23:
                Object[] objArr = (Object[]) obj;
                // The explicit length check gives a readable message instead of an index error on
                // short arrays, and rejects longer arrays as well.
                if (objArr.length != 2) {
                    throw new IllegalArgumentException("Array of size 2 expected but got " + objArr.length);
                }
                return InstallationIdResult.create((String) objArr[0], (InstallationTokenResult) objArr[1]);
            default:
                // Wraps the single value in a one-element array so the ZipOperator's array-based
                // mapper can be reused, then passes the result through Checks.requireNonNull with
                // a message naming the zipper before returning it.
                Object apply = ((Mapper) ((ZipOperator) this.target).mapper).apply(new Object[]{obj});
                Checks.requireNonNull(apply, "The zipper returned a null value");
                return apply;
        }
    }

    /**
     * Builds a clip outline in the view's own pixel space from 0 to width and height: kind 19 an
     * arc, 20 cut corners, and any other kind a triangle.
     */
    @Override
    public final Path buildClipPath(int width, int height) {
        switch (this.kind) {
            case 19: {
                Path arcPath = new Path();
                ArcView arcView = (ArcView) this.target;
                // A crop direction of 1 curves the chosen edge inward into the view; any other
                // value bulges it out to the edge.
                boolean cropInside = arcView.getCropDirection() == 1;
                // Taking the absolute value means a negative arc height behaves exactly like the
                // positive one.
                float arcHeight = Math.abs(arcView.getArcHeight());
                // getArcPosition() gives the side of the arc (1 to 4)
                switch (arcView.getArcPosition()) {
                    case 1:
                        // Bottom-edge arc. Inward, the corners stay at full height and the control
                        // point sits at height minus twice arcHeight, so the curve's midpoint
                        // rises by arcHeight: with height 100 and arcHeight 20 the control y is 60
                        // and the midpoint y is (100 + 2·60 + 100) / 4 = 80.
                        arcPath.moveTo(0.0f, 0.0f);
                        if (cropInside) {
                            arcPath.lineTo(0.0f, height);
                            // width / 2 is integer division, so an odd width puts the control
                            // point half a pixel left of centre; 101 gives 50.
                            arcPath.quadTo(width / 2, height - arcHeight * 2.0f, width, height);
                        } else {
                            // Outward, the sides stop arcHeight short of the bottom and the
                            // control point lies below it, so the midpoint lands on the bottom
                            // edge: ends at 80, control at 120, midpoint (80 + 240 + 80) / 4 = 100
                            // for height 100 and arcHeight 20.
                            arcPath.lineTo(0.0f, height - arcHeight);
                            arcPath.quadTo(width / 2, height + arcHeight, width, height - arcHeight);
                        }
                        arcPath.lineTo(width, 0.0f);
                        break;
                    case 2:
                        // Top-edge arc, mirroring the bottom case. Outward starts arcHeight down
                        // with the control at minus arcHeight, so the midpoint touches y 0. Inward
                        // keeps the corners at 0 and pushes the midpoint down to arcHeight.
                        if (!cropInside) {
                            arcPath.moveTo(0.0f, arcHeight);
                            arcPath.quadTo(width / 2, -arcHeight, width, arcHeight);
                            arcPath.lineTo(width, height);
                            arcPath.lineTo(0.0f, height);
                        } else {
                            arcPath.moveTo(0.0f, height);
                            arcPath.lineTo(0.0f, 0.0f);
                            arcPath.quadTo(width / 2, arcHeight * 2.0f, width, 0.0f);
                            arcPath.lineTo(width, height);
                        }
                        break;
                    case 3:
                        // Left-edge arc, the same construction turned sideways, with x taking the
                        // role of y and height / 2 centring the control point.
                        arcPath.moveTo(width, 0.0f);
                        if (cropInside) {
                            arcPath.lineTo(0.0f, 0.0f);
                            arcPath.quadTo(arcHeight * 2.0f, height / 2, 0.0f, height);
                        } else {
                            arcPath.lineTo(arcHeight, 0.0f);
                            arcPath.quadTo(-arcHeight, height / 2, arcHeight, height);
                        }
                        arcPath.lineTo(width, height);
                        break;
                    case 4:
                        // Right-edge arc, mirroring the left case about width.
                        arcPath.moveTo(0.0f, 0.0f);
                        if (cropInside) {
                            arcPath.lineTo(width, 0.0f);
                            arcPath.quadTo(width - arcHeight * 2.0f, height / 2, width, height);
                        } else {
                            arcPath.lineTo(width - arcHeight, 0.0f);
                            arcPath.quadTo(width + arcHeight, height / 2, width - arcHeight, height);
                        }
                        arcPath.lineTo(0.0f, height);
                        break;
                    // An unrecognised position returns the path with no segments and without
                    // closing it.
                    default:
                        return arcPath;
                }
                arcPath.close();
                return arcPath;
            }
            case 20:
                CutCornerView cutCornerView = (CutCornerView) this.target;
                final RectF bounds = new RectF();
                bounds.set(0.0f, 0.0f, width, height);
                float topLeft = cutCornerView.getTopLeftCutSize();
                float topRight = cutCornerView.getTopRightCutSize();
                float bottomRight = cutCornerView.getBottomRightCutSize();
                float bottomLeft = cutCornerView.getBottomLeftCutSize();
                final Path path = new Path();
                // Negative cut sizes are clamped to zero, which gives a square corner; sizes are
                // not limited against the view's width or height.
                float topLeftCorner = topLeft < 0.0f ? 0.0f : topLeft;
                float topRightCorner = topRight < 0.0f ? 0.0f : topRight;
                float bottomLeftCorner;
                if (bottomLeft < 0.0f) {
                    bottomLeft = 0.0f;
                }
                bottomLeftCorner = bottomLeft;
                float bottomRightCorner = bottomRight < 0.0f ? 0.0f : bottomRight;
                // Traces the outline clockwise from the end of the top-left cut, replacing each
                // corner with a diagonal of its cut size; a zero cut adds a zero-length segment
                // rather than skipping the corner.
                path.moveTo(bounds.left + topLeftCorner, bounds.top);
                path.lineTo(bounds.right - topRightCorner, bounds.top);
                path.lineTo(bounds.right, bounds.top + topRightCorner);
                path.lineTo(bounds.right, bounds.bottom - bottomRightCorner);
                path.lineTo(bounds.right - bottomRightCorner, bounds.bottom);
                path.lineTo(bounds.left + bottomLeftCorner, bounds.bottom);
                path.lineTo(bounds.left, bounds.bottom - bottomLeftCorner);
                path.lineTo(bounds.left, bounds.top + topLeftCorner);
                path.lineTo(bounds.left + topLeftCorner, bounds.top);
                path.close();
                return path;
            default:
                Path path2 = new Path();
                TriangleView triangleView = (TriangleView) this.target;
                // Each vertex sits on a different edge: the left edge at percentLeft of the
                // height, the bottom at percentBottom of the width, the right edge at percentRight
                // of the height. On a 100 × 100 view with 0, 0.5 and 0 the vertices are (0,0),
                // (50,100) and (100,0), a downward-pointing triangle.
                path2.moveTo(0.0f, height * triangleView.getPercentLeft());
                path2.lineTo(width * triangleView.getPercentBottom(), height);
                path2.lineTo(width, height * triangleView.getPercentRight());
                path2.close();
                return path2;
        }
    }

    // Reacts to a server reply; known status codes show a message, open a screen or end the session
    public final void handleResponse(String response) {
        switch (this.kind) {
            // The raw reply is trimmed and passed on with no decryption or status checks.
            case 8:
                ((ConfirmCallback) ((ApiTask2) this.target).callback).onConfirm(response.trim());
                return;
            case 9:
                ApiTask2 apiTask2 = (ApiTask2) this.target;
                String decrypt = AppHelper.decrypt(response);
                // A failed decryption, or any value not matched below, is ignored with no
                // feedback.
                if (decrypt != null) {
                    // "10" and "-14" share one message.
                    if (decrypt.equals("10") || decrypt.equals("-14")) {
                        AppHelper.showStatusToast((Context) apiTask2.context, 4, ((Context) apiTask2.context).getResources().getString(2132017675));
                    } else if (decrypt.equals("9")) {
                        AppHelper.showStatusToast((Context) apiTask2.context, 4, ((Context) apiTask2.context).getResources().getString(2132018186));
                    } else if (decrypt.equals("-10")) {
                        // "-10" opens EnterPIN with no toast and no logout.
                        Intent intent = new Intent((Context) apiTask2.context, EnterPIN.class);
                        ((Context) apiTask2.context).startActivity(intent);
                    } else if (decrypt.equals("-11")) {
                        AppHelper.showStatusToast((Context) apiTask2.context, 4, ((Context) apiTask2.context).getResources().getString(2132017673));
                        AppHelper.logout((Context) apiTask2.context);
                    } else if (decrypt.equals("-12")) {
                        AppHelper.showStatusToast((Context) apiTask2.context, 4, ((Context) apiTask2.context).getResources().getString(2132018316));
                        AppHelper.logout((Context) apiTask2.context);
                    } else if (decrypt.equals("-5")) {
                        // "-5" logs out without any message, while "-11" and "-12" above show
                        // theirs first.
                        AppHelper.logout((Context) apiTask2.context);
                    }
                }
                return;
            default:
                final EncryptedPostRequest asyncRequest = (EncryptedPostRequest) this.target;
                // Called for every reply, before it is decrypted or inspected.
                EncryptedPostRequest.a(asyncRequest);
                String decrypt2 = AppHelper.decrypt(response);
                // An undecryptable reply is reported to Crashlytics with its URL and raw text,
                // then shown in a dialog the user cannot cancel. This branch, like "10", "-14" and
                // "9", falls through to the final notice, so the listener still hears of the
                // failure.
                if (decrypt2 == null) {
                    FirebaseCrashlytics.getInstance().log((String) asyncRequest.url);
                    FirebaseCrashlytics.getInstance().log(response);
                    FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder((Activity) asyncRequest.activity);
                    alertDialogBuilder.setTitle(((Context) asyncRequest.context).getResources().getString(2132017523));
                    alertDialogBuilder.setMessage(((Context) asyncRequest.context).getResources().getString(2132017526));
                    alertDialogBuilder.cancelable = false;
                    alertDialogBuilder.animationRes = 2131951621;
                    alertDialogBuilder.setPositiveButton(((Context) asyncRequest.context).getResources().getString(2132017884), 2131230995, new ActionListener(1));
                    alertDialogBuilder.setNegativeButton(((Context) asyncRequest.context).getResources().getString(2132017324), 2131231001, new TaskDispatcher(this, 6));
                    ActionCallback create = alertDialogBuilder.build();
                    create.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    create.show();
                } else if (decrypt2.equals("10") || decrypt2.equals("-14")) {
                    AppHelper.showStatusToast((Context) asyncRequest.context, 4, ((Context) asyncRequest.context).getResources().getString(2132017675));
                } else if (decrypt2.equals("9")) {
                    AppHelper.showStatusToast((Context) asyncRequest.context, 4, ((Context) asyncRequest.context).getResources().getString(2132018186));
                } else if (decrypt2.equals("-10")) {
                    ((ValueChangeListener) asyncRequest.listener).onValueChanged("", true);
                    // "-10" tells the listener the request failed before opening
                    // OpenPhoneLockActivity.
                    Intent intent2 = new Intent((Context) asyncRequest.context, OpenPhoneLockActivity.class);
                    ((Context) asyncRequest.context).startActivity(intent2);
                    return;
                } else if (decrypt2.equals("-11")) {
                    // "-11" and "-12" log out without notifying the listener.
                    AppHelper.showStatusToast((Context) asyncRequest.context, 4, ((Context) asyncRequest.context).getResources().getString(2132017673));
                    AppHelper.logout((Context) asyncRequest.context);
                    return;
                } else if (decrypt2.equals("-12")) {
                    AppHelper.showStatusToast((Context) asyncRequest.context, 4, ((Context) asyncRequest.context).getResources().getString(2132018316));
                    AppHelper.logout((Context) asyncRequest.context);
                    return;
                } else if (androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(-9, decrypt2)
                        || androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(-8, decrypt2)
                        || androidx.datastore.preferences.protobuf.TextFieldUtils.isCode(-7, decrypt2)) {
                    // Codes -9, -8 and -7 share one toast and do not notify the listener.
                    AppHelper.showStatusToast((Context) asyncRequest.context, 4, ((Context) asyncRequest.context).getResources().getString(2132017685));
                    return;
                } else if (decrypt2.equals("-5")) {
                    AppHelper.logout((Context) asyncRequest.context);
                    return;
                } else {
                    try {
                        // Any other reply is treated as JSON; a status of "9" carries field
                        // errors, which are shown to the user instead of delivered.
                        JSONObject jSONObject = new JSONObject(decrypt2);
                        if (jSONObject.getString("status").equals("9")) {
                            // If "status" or "errors" is missing, the JSONException goes to the
                            // catch below and the decrypted text is delivered as a success.
                            JSONObject jSONObject2 = jSONObject.getJSONObject("errors");
                            Iterator keys = jSONObject2.keys();
                            StringBuilder sb = new StringBuilder();
                            while (keys.hasNext()) {
                                String str = (String) keys.next();
                                String string = jSONObject2.getString(str);
                                // Joins the fields as "key: value" lines, so
                                // {"amount":"required","pin":"invalid"} becomes "amount:
                                // required\npin: invalid", in the order the JSON keys iterate.
                                if (sb.length() > 0) {
                                    sb.append("\n");
                                }
                                sb.append(str + ": " + string);
                            }
                            AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder((Activity) ((EncryptedPostRequest) this.target).activity);
                            alertDialogBuilder2.setTitle(((Context) ((EncryptedPostRequest) this.target).context).getResources().getString(2132017523));
                            alertDialogBuilder2.setMessage(sb.toString());
                            alertDialogBuilder2.cancelable = false;
                            alertDialogBuilder2.animationRes = 2131951621;
                            // Kind 10 in accept only dismisses, so this button just closes the
                            // dialog.
                            alertDialogBuilder2.setPositiveButton(((Context) ((EncryptedPostRequest) this.target).context).getResources().getString(2132017884), 2131230995, new ViewActionHandler(this, 10));
                            alertDialogBuilder2.setNegativeButton(((Context) ((EncryptedPostRequest) this.target).context).getResources().getString(2132017324), 2131231001, new ActionListener(0));
                            ActionCallback create2 = alertDialogBuilder2.build();
                            create2.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            create2.show();
                            ((ValueChangeListener) ((EncryptedPostRequest) this.target).listener).onValueChanged("", true);
                            return;
                        }
                        ((ValueChangeListener) ((EncryptedPostRequest) this.target).listener).onValueChanged(decrypt2, false);
                        return;
                    } catch (Exception e) {
                        ((ValueChangeListener) asyncRequest.listener).onValueChanged(decrypt2, false);
                        return;
                    }
                }
                ((ValueChangeListener) asyncRequest.listener).onValueChanged("", true);
                return;
        }
    }

    @Override
    public final void onResponse(Object result) {
        // Every kind delegates to handleResponse, which does its own switch on kind; the reply
        // must be a String or the cast fails.
        switch (this.kind) {
            case 8:
                handleResponse((String) result);
                return;
            case 9:
                handleResponse((String) result);
                return;
            default:
                handleResponse((String) result);
                return;
        }
    }

    @Override
    public final void accept(final ActionCallback alertDialog) {
        switch (this.kind) {
            // The USB-debugging dialog stays open while ADB is still enabled; once it is off, the
            // dialog closes and the screen finishes.
            case 0:
                USBDebuggingActivity uSBDebuggingActivity = (USBDebuggingActivity) this.target;
                if (!AppHelper.isAdbEnabled(uSBDebuggingActivity.getApplicationContext())) {
                    alertDialog.dismiss();
                    uSBDebuggingActivity.finish();
                    return;
                }
                return;
            // Same pattern for VPN: the dialog remains until no VPN is active.
            case 1:
                VPNActivity vPNActivity = (VPNActivity) this.target;
                if (!VpnChecker.isVpnActive(vPNActivity)) {
                    alertDialog.dismiss();
                    vPNActivity.finish();
                    return;
                }
                return;
            case 3:
                alertDialog.dismiss();
                MoneyTransferInstructions moneyTransferInstructions = (MoneyTransferInstructions) this.target;
                moneyTransferInstructions.finish();
                // request_type is 1 for DMT, 2 for AEPS, 3 for mATM and 0 when no radio is
                // checked; the current screen is finished before Profile opens in KYC view.
                int selectedServiceType = 0;
                if (moneyTransferInstructions.dmtRadio.isChecked()) {
                    selectedServiceType = 1;
                } else if (moneyTransferInstructions.aepsRadio.isChecked()) {
                    selectedServiceType = 2;
                } else if (moneyTransferInstructions.matmRadio.isChecked()) {
                    selectedServiceType = 3;
                }

                Intent intent3 = new Intent(moneyTransferInstructions, Profile.class);
                intent3.putExtra("is_kyc_view", true);
                intent3.putExtra("request_type", selectedServiceType);
                moneyTransferInstructions.startActivity(intent3);
                return;
            // Kinds 4, 6, 10, 13, 14, 15, 17 and every unlisted kind only dismiss the dialog.
            case 4:
                alertDialog.dismiss();
                return;
            case 5:
                alertDialog.dismiss();
                SettlementTransfer settlementTransfer = (SettlementTransfer) this.target;
                Intent intent2 = new Intent(settlementTransfer, EnterPIN.class);
                intent2.putExtra("isWalletSettlement", true);
                // The PIN screen is opened for a result with request code 9874, which the
                // settlement screen has to match when it handles the reply.
                settlementTransfer.startActivityForResult(intent2, 9874);
                return;
            case 6:
                alertDialog.dismiss();
                return;
            case 7:
                alertDialog.dismiss();
                // Deletes a DMT beneficiary whose ID is read from the row's TextView and cached on
                // the adapter before being sent.
                androidx.appcompat.widget.RowActionClickListener inputHolder = (androidx.appcompat.widget.RowActionClickListener) this.target;
                ((ListItemAdapter) inputHolder.owner).cachedFilter = ((TextView) inputHolder.item).getText().toString().trim();
                HashMap<String, String> params = new HashMap<>();
                String url = ApiUrls.deleteBeneficiary;
                // The beneficiary ID and the remitter's mobile number are both encrypted before
                // posting, and the adapter is the request's listener, so the adapter receives the
                // server's answer.
                params.put("beneficiaryId", AppHelper.encrypt((String) ((ListItemAdapter) inputHolder.owner).cachedFilter));
                params.put("remitterMobile", AppHelper.encrypt(((DMTBeneficiaries) ((ListItemAdapter) inputHolder.owner).host).mobileView.getText().toString().trim()));
                ListItemAdapter listItemAdapter = (ListItemAdapter) inputHolder.owner;
                new EncryptedPostRequest((DMTBeneficiaries) listItemAdapter.host, (DMTBeneficiaries) listItemAdapter.host, url, params, listItemAdapter, Boolean.TRUE).send();
                return;
            case 10:
                alertDialog.dismiss();
                return;
            case 13:
                alertDialog.dismiss();
                return;
            case 14:
                alertDialog.dismiss();
                return;
            case 15:
                alertDialog.dismiss();
                return;
            case 17:
                alertDialog.dismiss();
                return;
            default:
                alertDialog.dismiss();
                return;
        }
    }

    @Override
    public final boolean isDismissible() {
        // Gives the same answer for every kind.
        return false;
    }

    @Override
    public final void onOtpCompleted(String code) {
        // Both branches read the code from the screen's otpView and ignore the code argument.
        switch (this.kind) {
            case 2:
                VerifyMobileOTPNormal verifyMobileOTPNormal = (VerifyMobileOTPNormal) this.target;
                boolean isOtpValid = false;
                // Anything other than exactly six characters after trimming is rejected with a
                // toast, and the field regains focus.
                if (verifyMobileOTPNormal.otpView.getText().toString().trim().equals("") || verifyMobileOTPNormal.otpView.getText().toString().trim().length() != 6) {
                    AppHelper.showStatusToast(verifyMobileOTPNormal, 3, verifyMobileOTPNormal.getResources().getString(2132018002));
                    verifyMobileOTPNormal.otpView.requestFocus();
                } else {
                    isOtpValid = true;
                }
                if (isOtpValid) {
                    // The typed code is compared with the code held on the screen; this branch
                    // makes no server call to check it.
                    if (!verifyMobileOTPNormal.otpView.getText().toString().trim().equals(verifyMobileOTPNormal.otp)) {
                        verifyMobileOTPNormal.otpView.setError(verifyMobileOTPNormal.getResources().getString(2132018002));
                        verifyMobileOTPNormal.otpView.requestFocus();
                        return;
                    }
                    // The flags are checked in this order and the first true one decides what
                    // happens: registration, Google registration, forgot password, login, then DT
                    // registration.
                    if (verifyMobileOTPNormal.isRegistration) {
                        Intent intent = new Intent(verifyMobileOTPNormal, MobileNumberVerified.class);
                        intent.putExtra("MobileNumber", verifyMobileOTPNormal.mobileNumber);
                        intent.putExtra("ReferCode", verifyMobileOTPNormal.referCode);
                        verifyMobileOTPNormal.startActivity(intent);
                    } else if (verifyMobileOTPNormal.isGoogleRegistration) {
                        // -1 is RESULT_OK, handed back to the caller that started this screen for
                        // a result.
                        verifyMobileOTPNormal.setResult(-1, new Intent(verifyMobileOTPNormal, UserRegistration.class));
                    } else if (verifyMobileOTPNormal.isForgotPassword) {
                        Intent intent2 = new Intent(verifyMobileOTPNormal, ForgotPassword.class);
                        intent2.putExtra("MobileNumber", verifyMobileOTPNormal.mobileNumber);
                        verifyMobileOTPNormal.startActivity(intent2);
                    } else if (!verifyMobileOTPNormal.isLoginOTP) {
                        if (verifyMobileOTPNormal.isDTRegistration) {
                            Intent intent3 = new Intent(verifyMobileOTPNormal, EmailVerification.class);
                            intent3.putExtra("MobileNumber", verifyMobileOTPNormal.mobileNumber);
                            verifyMobileOTPNormal.startActivity(intent3);
                        } else {
                            // With none of the flags set, nothing happens and the screen stays
                            // open.
                            return;
                        }
                    } else {
                        // Login saves the credentials and starts a token fetch; unlike the other
                        // paths, this one does not finish the screen here.
                        AppHelper.saveLogin(verifyMobileOTPNormal, verifyMobileOTPNormal.mobileNumber, verifyMobileOTPNormal.password);
                        new NavigationRequest(Boolean.TRUE, Boolean.FALSE, 0, "", "").startTokenFetch(verifyMobileOTPNormal, verifyMobileOTPNormal);
                        return;
                    }
                    // Reached after registration, Google registration, forgot password or DT
                    // registration.
                    verifyMobileOTPNormal.finish();
                    return;
                }
                return;
            default:
                UpdateMobileNumberOTP updateMobileNumberOTP = (UpdateMobileNumberOTP) this.target;
                boolean isCodeValid = false;
                if (updateMobileNumberOTP.otpView.getText().toString().trim().equals("") || updateMobileNumberOTP.otpView.getText().toString().trim().length() != 6) {
                    AppHelper.showStatusToast(updateMobileNumberOTP, 3, updateMobileNumberOTP.getResources().getString(2132018002));
                    updateMobileNumberOTP.otpView.requestFocus();
                } else {
                    isCodeValid = true;
                }
                if (isCodeValid) {
                    // The stored Firebase verification ID and the typed code form the credential
                    // used to sign in.
                    String verificationId = updateMobileNumberOTP.verificationId;
                    String trim = updateMobileNumberOTP.otpView.getText().toString().trim();
                    try {
                        updateMobileNumberOTP.signIn(PhoneAuthProvider.getCredential(verificationId, trim));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
        }
    }

    public ViewActionHandler(final Object o, final int kind) {
        // Nothing checks that kind fits the type of target; the caller must pair them correctly.
        this.kind = kind;
        this.target = o;
    }

    /**
     * Kind 26 matches no case, and the insertion-ordered set is the target type that
     * unregisterListener expects.
     */
    public ViewActionHandler() {
        this.kind = 26;
        this.target = new LinkedHashSet();
    }

}
