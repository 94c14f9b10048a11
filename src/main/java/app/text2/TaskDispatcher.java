/*
 * Acts as one shared callback object: it implements many listener interfaces, and each call casts
 * the shared target to whatever the current mode expects and runs the matching branch. It checks
 * OTP entry, handles dialog buttons, forwards list changes to an adapter, handles Volley errors
 * and responses for several screens, and builds polygon and speech-bubble outline paths. It also
 * returns a photo result, colours the service screen from a palette, and collects
 * whitespace-normalised text during a jsoup node traversal. Target and mode are fixed together at
 * construction, so a dispatcher must only be registered for interfaces whose methods know its
 * mode; a mismatch fails with ClassCastException when the callback runs.
 */
package app.text2;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.EncryptedPostRequest;
import androidx.datastore.preferences.protobuf.TextFieldUtils;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.fennotro.EnterPIN;
import com.fennotro.LoginActivity;
import com.fennotro.MainActivity;
import com.fennotro.OpenPhoneLockActivity;
import com.fennotro.VerifyOTP;
import com.fennotro.banking.aeps.AEPSSettlement;
import com.fennotro.home.Service;
import com.fennotro.profile.Profile;
import com.fennotro.settings.EditMember;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.MemberRegistration;
import com.fennotro.settings.VerifyEmailOTP;
import com.fennotro.ui.HomeFragment;

import app.cache.MemoryCache;
import app.callbacks.ResultCodeHolder;
import app.camera.ImageSavedCallback;
import compat.ColorCompat;
import dialogs.AlertDialogBuilder;
import dialogs.ActionCallback;
import app.home.ui.LogoLoadListener;
import app.itemlist.ItemListAdapter;
import app.itemlist.ObservableItemList;
import app.itemlistevents.ListChangeListener;
import app.listeners.ActionListener;
import app.network.ApiUrls;
import app.network.AppHelper;
import app.network.ValueChangeListener;
import com.mukesh.OnOtpCompletionListener;
import app.palette.ColorPalette;
import app.palette.PaletteListener;
import app.palette.PaletteTarget;
import app.requests.ActivityHolder;
import app.internal.ApiTask2;
import app.shape.OutlinePathCreator;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.github.florent37.shapeofview.shapes.BubbleView;
import io.github.florent37.shapeofview.shapes.PolygonView;

import java.io.File;
import java.util.Iterator;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.CDataNode;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskDispatcher implements ImageSavedCallback, dialogs.ActionHandler, Response.ErrorListener, PaletteListener,
        OnOtpCompletionListener, Response.Listener, OutlinePathCreator, ListChangeListener, NodeVisitor {
    /**
     * Holds the object each callback acts on. Its real type depends on mode and on which interface
     * method is called (an activity, fragment, adapter, request, view, StringBuilder, Boolean or
     * cache), and the casts below assume the pairing is right.
     */
    public final Object target;
    /**
     * Selects the branch inside each callback. Each method reads the number on its own terms, so a
     * value that is valid for accept may fall into another method's default branch.
     */
    public int mode;

    @Override
    public void onOtpCompleted(String code) {
        // Mode 0 signs in to Firebase with the SMS code. Any other mode compares the code with a
        // value the email screen already holds.
        switch (mode) {
            // Mode 0: VerifyOTP
            case 0: {
                VerifyOTP verifyOTP = (VerifyOTP) target;
                Boolean cancel = false;

                // Requires exactly six characters after trimming. If the check fails, a toast is
                // shown, focus returns to the field and nothing else runs.
                if (verifyOTP.otpView.getText().toString().trim().equals("") || verifyOTP.otpView.getText().toString().trim().length() != 6) {
                    cancel = true;
                    AppHelper.showStatusToast(verifyOTP, 3, verifyOTP.getResources().getString(2132018002));
                    verifyOTP.otpView.requestFocus();
                }
                if (!cancel) {
                    String verificationId = verifyOTP.verificationId;
                    String otp = verifyOTP.otpView.getText().toString().trim();

                    PhoneAuthCredential credential;
                    // The credential pairs the stored verification id with the typed code. Any
                    // exception here is only printed, so the user sees no message.
                    try {
                        credential = PhoneAuthProvider.getCredential(verificationId, otp);
                        verifyOTP.signIn(credential);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            }
            default: {
                VerifyEmailOTP verifyEmailOTP = (VerifyEmailOTP) target;
                Boolean cancel = false;

                if (verifyEmailOTP.otpView.getText().toString().trim().equals("") || verifyEmailOTP.otpView.getText().toString().trim().length() != 6) {
                    cancel = true;
                    AppHelper.showStatusToast(verifyEmailOTP, 3, verifyEmailOTP.getResources().getString(2132018002));
                    verifyEmailOTP.otpView.requestFocus();
                }
                if (!cancel) {
                    // The check is local: the trimmed input must equal verifyEmailOTP.otp exactly.
                    // Otherwise the field shows the same string resource as an inline error.
                    if (!verifyEmailOTP.otpView.getText().toString().trim().equals(verifyEmailOTP.otp)) {
                        verifyEmailOTP.otpView.setError(verifyEmailOTP.getResources().getString(2132018002));
                        verifyEmailOTP.otpView.requestFocus();
                    } else {
                        // On success the mobile number and email are passed on to registration,
                        // and finish removes the OTP screen from the back stack.
                        Intent intent = new Intent(verifyEmailOTP, MemberRegistration.class);
                        intent.putExtra("MobileNumber", verifyEmailOTP.mobileNumber);
                        intent.putExtra("EmailID", verifyEmailOTP.emailId);
                        verifyEmailOTP.startActivity(intent);
                        verifyEmailOTP.finish();
                    }
                }
                return;
            }
        }
    }

    @Override
    public void accept(final ActionCallback d) {
        // Every branch dismisses the dialog first. Modes 1, 6, 9, 11, 12 and 13 do nothing else,
        // and any unlisted mode is handled as the HomeFragment case.
        switch (mode) {
            case 1:
                d.dismiss();
                return;
            // Mode 2: AEPSSettlement
            case 2: {
                d.dismiss();
                ComponentActivity activity = (AEPSSettlement) target;
                Intent intent = new Intent(activity, EnterPIN.class);
                intent.putExtra("isInstantPaySettlement", true);
                // The PIN screen's result comes back through AEPSSettlement's onActivityResult
                // under this request code, which must match the code checked there.
                activity.startActivityForResult(intent, 9874);
                return;
            }
            case 3: {
                d.dismiss();
                // Here target is a Boolean: true ends the whole process after the dialog closes,
                // and false only closes it. A null target would throw on unboxing.
                boolean restart = (Boolean) target;
                if (restart) {
                    System.exit(0);
                }
                return;
            }
            case 6:
                d.dismiss();
                return;
            case 9:
                d.dismiss();
                return;
            case 11:
                d.dismiss();
                return;
            case 12:
                d.dismiss();
                return;
            case 13:
                d.dismiss();
                return;
            // Mode 15: EditPackage
            case 15:
                d.dismiss();
                ((EditPackage) target).finish();
                return;
            default: {
                d.dismiss();
                // requireContext throws if the fragment is no longer attached when the button is
                // pressed.
                Intent intent = new Intent(((HomeFragment) target).requireContext(), Profile.class);
                intent.putExtra("is_qr_view", true);
                ((HomeFragment) target).startActivity(intent);
                return;
            }
        }
    }

    @Override
    public void onItemInserted(ObservableItemList list, int start, int count) {
        // All three list callbacks reload the adapter's items before notifying, so the adapter's
        // size already includes the change when the notified range arrives. Notifying first would
        // leave the two out of step.
        ItemListAdapter adapter = (ItemListAdapter) target;
        adapter.refreshItems();
        adapter.notifyItemRangeInserted(start, count);
    }

    @Override
    public void onItemChanged(ObservableItemList list, int position) {
        ItemListAdapter adapter = (ItemListAdapter) target;
        adapter.refreshItems();
        // A null payload asks for a full rebind of that one row.
        adapter.notifyItemRangeChanged(position, 1, null);
    }

    @Override
    public void onItemRemoved(ObservableItemList list, int start, int count) {
        ItemListAdapter adapter = (ItemListAdapter) target;
        adapter.refreshItems();
        adapter.notifyItemRangeRemoved(start, count);
    }

    @Override
public void onErrorResponse(VolleyError item) {

    // Mode 4 reports a failed IP lookup for ApiTask2, mode 5 ignores the error, and every other
    // mode treats target as an EncryptedPostRequest.
    switch (mode) {

        case 4:
            ApiTask2 task = (ApiTask2) target;

            // Only on the main or login screen is a no-connection error sent to onConnectionError.
            // Every other error, and every error on other screens, shows the same toast and is
            // logged to Crashlytics with the requested URL.
            if (task.activity instanceof MainActivity || task.activity instanceof LoginActivity) {

                if (item instanceof NoConnectionError) {

                    task.onConnectionError();

                } else {

                    AppHelper.showStatusToast(task.context, 3,
                            "Error fetching IP Address.");

                    FirebaseCrashlytics.getInstance().log(ApiConfig.baseUrl + "ip");
                    FirebaseCrashlytics.getInstance().log("IP Address Error");
                    FirebaseCrashlytics.getInstance().recordException(item);
                }

            } else {

                AppHelper.showStatusToast(task.context, 3,
                        "Error fetching IP Address.");

                FirebaseCrashlytics.getInstance().log(ApiConfig.baseUrl + "ip");
                FirebaseCrashlytics.getInstance().log("IP Address Error");
                FirebaseCrashlytics.getInstance().recordException(item);
            }

            break;

        case 5:
            break;

        default:

            EncryptedPostRequest request = (EncryptedPostRequest) target;

            EncryptedPostRequest.a(request);

            Context context = (Context) request.context;
            Activity activity = (Activity) request.activity;
            // The request's url value is what the dialog task receives as its message argument.
            String errorMessage = (String) request.url;

            // runOnUiThread runs the dialog task at once when already on the UI thread and posts
            // it otherwise. Either way, the listener below is called right after, with an empty
            // value and true.
            activity.runOnUiThread(
                    new androidx.appcompat.view.menu.NetworkErrorDialogTask(
                            context,
                            item,
                            errorMessage,
                            activity,
                            5));

            ((ValueChangeListener) request.listener)
                    .onValueChanged("", true);

            break;
    }
}

    @Override
    public void onResponse(Object o) {
        // Whatever the mode, target is treated as an ActivityHolder whose activity is an
        // EditMember screen. Loading is finished before parsing so the indicator stops on every
        // outcome, including a decryption failure.
        NetworkResponse responseObject = (NetworkResponse) o;
        ActivityHolder holder = (ActivityHolder) target;
        ActivityHolder.finishLoading(holder);
        // The body bytes are decoded with the platform default charset and then decrypted. A null
        // result means decryption failed and leads to the dialog in the else branch.
        String responseString = new String(responseObject.data);
        String builder = AppHelper.decrypt(responseString);
        if (builder != null) {

            // Codes are tested in this order and the first match wins: 10 and -14, 9, -10, -11,
            // -12, -5. Only when none match is the text parsed as JSON.
            if (TextFieldUtils.isCode(10, builder) || TextFieldUtils.isCode(-14, builder))
                AppHelper.showStatusToast(((EditMember) holder.activity), 4, ((EditMember) holder.activity).getResources().getString(2132017675));
            else if (TextFieldUtils.isCode(9, builder))
                AppHelper.showStatusToast(((EditMember) holder.activity), 4, ((EditMember) holder.activity).getResources().getString(2132018186));
            else if (TextFieldUtils.isCode(-10, builder)) {
                Intent intent = new Intent(((EditMember) holder.activity), OpenPhoneLockActivity.class);
                ((EditMember) holder.activity).startActivity(intent);
            } else if (TextFieldUtils.isCode(-11, builder)) {
                AppHelper.showStatusToast(((EditMember) holder.activity), 4, ((EditMember) holder.activity).getResources().getString(2132017673));
                AppHelper.logout((EditMember) holder.activity);
            } else if (TextFieldUtils.isCode(-12, builder)) {
                AppHelper.showStatusToast(((EditMember) holder.activity), 4, ((EditMember) holder.activity).getResources().getString(2132018316));
                AppHelper.logout((EditMember) holder.activity);
            } else if (TextFieldUtils.isCode(-5, builder))
                AppHelper.logout((EditMember) holder.activity);
            else {
                try {
                    // getString and getJSONArray throw if status or error is missing, which lands
                    // in the catch and shows the generic failure toast.
                    JSONObject jsonObject = new JSONObject(builder);
                    String status = jsonObject.getString("status");
                    JSONArray errorArray = jsonObject.getJSONArray("error");

                    // Every value of every error object is joined with newlines. For example,
                    // [{"a":"x","b":"y"},{"c":"z"}] becomes x, y and z on three lines.
                    if (errorArray.length() > 0) {
                        StringBuilder error = new StringBuilder();
                        for (int j = 0; j < errorArray.length(); j++) {
                            if (j > 0)
                                error.append("\n");
                            JSONObject errorObject = errorArray.getJSONObject(j);
                            for (Iterator<String> keys = errorObject.keys(); keys.hasNext(); ) {
                                error.append(errorObject.optString(keys.next()));
                                if (keys.hasNext())
                                    error.append("\n");
                            }
                        }
                        // one dialog listing every reported error
                        final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(((EditMember) holder.activity));
                        alertDialogBuilder.setTitle(((EditMember) holder.activity).getResources().getString(2132017523));
                        alertDialogBuilder.setMessage(error.toString());
                        // The dialog cannot be dismissed by tapping outside it. The positive
                        // button gets a mode-13 dispatcher, whose accept only dismisses.
                        alertDialogBuilder.cancelable = false;
                        alertDialogBuilder.animationRes = 2131951621;

                        alertDialogBuilder.setPositiveButton(
                                ((EditMember) holder.activity).getResources().getString(2132017884),
                                2131230995,
                                new TaskDispatcher(this, 13)
                        );

                        alertDialogBuilder.setNegativeButton(
                                ((EditMember) holder.activity).getResources().getString(2132017324),
                                2131231001,
                                new ActionListener(0)
                        );

                        final ActionCallback alertDialog = alertDialogBuilder.build();

                        alertDialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        alertDialog.show();
                    } else {
                        // With no errors, status "1" confirms and closes the edit screen, "2"
                        // shows a failure toast and keeps the screen open, and any other status
                        // does nothing.
                        if (status.equals(Integer.valueOf(1).toString())) {
                            AppHelper.showStatusToast(((EditMember) holder.activity), 2, ((EditMember) holder.activity).getResources().getString(2132017758));
                            ((EditMember) holder.activity).finish();
                        } else if (status.equals(Integer.valueOf(2).toString()))
                            AppHelper.showStatusToast(((EditMember) holder.activity), 3, ((EditMember) holder.activity).getResources().getString(2132017550));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppHelper.showStatusToast(((EditMember) holder.activity), 4, ((EditMember) holder.activity).getResources().getString(2132017875));
                }
            }
        } else {
            // On decryption failure, ApiUrls.ACCESS_TOKEN and the raw response text are logged
            // before the non-cancelable error dialog is shown.
            FirebaseCrashlytics.getInstance().log(ApiUrls.ACCESS_TOKEN);
            FirebaseCrashlytics.getInstance().log(responseString);
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("Decryption Error"));

            final AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(((EditMember) holder.activity));
            alertDialogBuilder.setTitle(((EditMember) holder.activity).getResources().getString(2132017523));
            alertDialogBuilder.setMessage(((EditMember) holder.activity).getResources().getString(2132017526));
            alertDialogBuilder.cancelable = false;
            alertDialogBuilder.animationRes = 2131951621;

            alertDialogBuilder.setPositiveButton(
                    ((EditMember) holder.activity).getResources().getString(2132017884),
                    2131230995,
                    new ActionListener(1)
            );

            alertDialogBuilder.setNegativeButton(
                    ((EditMember) holder.activity).getResources().getString(2132017324),
                    2131231001,
                    new ActionHandler(this, 17)
            );

            final ActionCallback alertDialog = alertDialogBuilder.build();

            alertDialog.animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            alertDialog.show();

        }
    }

    @Override
    public Path buildOutline(int width, int height) {
        // Mode 19 draws a speech bubble for a BubbleView. Every other mode draws a regular polygon
        // for a PolygonView.
        switch (mode) {
            default:
                PolygonView polygonView = (PolygonView) target;
                float theta = (float) (2 * Math.PI / polygonView.getNoOfSides());
                // The polygon fits in a circle whose radius is half the smaller side, around the
                // centre; width / 2 is integer division before the float conversion. E.g. 4 sides
                // in 200 x 100 gives theta = pi/2, radius 50, centre (100, 50) and vertices
                // (150,50), (100,100), (50,50), (100,0).
                int size = Math.min(width, height) / 2;
                float centerX = width / 2;
                float centerY = height / 2;
                Path path = new Path();

                // The first vertex sits at angle zero, straight right of the centre. The loop adds
                // the rest clockwise on screen because y grows downward.
                path.moveTo(centerX + size * (float) Math.cos(0 * theta),
                        centerY + size * (float) Math.sin(0 * theta));

                for (int i = 1; i < polygonView.getNoOfSides(); i++) {
                    path.lineTo(centerX + size * (float) Math.cos(i * theta),
                            centerY + size * (float) Math.sin(i * theta));
                }
                path.close();
                return path;

            case 19:
                RectF rect = new RectF(0, 0, width, height);
                BubbleView bubbleView = (BubbleView) target;
                float radius = bubbleView.getBorderRadius();
                // BubbleView keeps the arrow's position along its side private; it is the middle
                // unless the layout moves it.
                float arrowPositionPercent = 0.5f;
                Path path2 = new Path();

                float radiusTopLeft = radius;
                float radiusTopRight = radius;
                float radiusBottomRight = radius;
                float radiusBottomLeft = radius;

                // Negative radii are clamped to zero, so such corners become square instead of
                // curving backwards.
                if (radiusTopLeft < 0) radiusTopLeft = 0;
                if (radiusTopRight < 0) radiusTopRight = 0;
                if (radiusBottomLeft < 0) radiusBottomLeft = 0;
                if (radiusBottomRight < 0) radiusBottomRight = 0;

                // offset
                float left = bubbleView.getPosition() == 3 ? bubbleView.getArrowHeight() : 0;
                float top = bubbleView.getPosition() == 2 ? bubbleView.getArrowHeight() : 0;
                float right = bubbleView.getPosition() == 4 ? bubbleView.getArrowHeight() : 0;
                float bottom = bubbleView.getPosition() == 1 ? bubbleView.getArrowHeight() : 0;

                // Positions 3, 2, 4 and 1 shrink the body from the left, top, right and bottom by
                // the arrow height, leaving room for the arrow inside the full rect. E.g. a 200 x
                // 100 view with position 1 and arrow height 10 gets a body of (0, 0, 200, 90).
                RectF rectWithOffset = new RectF(
                        rect.left + left,
                        rect.top + top,
                        rect.right - right,
                        rect.bottom - bottom
                );
                // The arrow's x is the fraction of the full width, so 100 in a 200-wide view. Top
                // and bottom arrows span arrowWidth on either side of it, with the tip on the
                // outer rect edge: (110,90), (100,100), (90,90) for a bottom arrow of width 10.
                float centerX2 = (rect.right + rect.left) * arrowPositionPercent;

                float topLeftRadiusLimited = radiusTopLeft;
                float topRightRadiusLimited = radiusTopRight;
                float bottomLeftRadiusLimited = radiusBottomLeft;
                float bottomRightRadiusLimited = radiusBottomRight;

                // Each corner is a quadratic curve controlled by the body's corner point, starting
                // and ending half a radius away from it, so a radius of 20 rounds only 10 units of
                // each edge. The path runs clockwise from the top-left.
                path2.moveTo(rectWithOffset.left + topLeftRadiusLimited / 2, rectWithOffset.top);
                if (bubbleView.getPosition() == 2) {
                    path2.lineTo(centerX2 - bubbleView.getArrowWidth(), rectWithOffset.top);
                    path2.lineTo(centerX2, rect.top);
                    path2.lineTo(centerX2 + bubbleView.getArrowWidth(), rectWithOffset.top);
                }
                path2.lineTo(rectWithOffset.right - topRightRadiusLimited / 2, rectWithOffset.top);
                path2.quadTo(rectWithOffset.right, rectWithOffset.top, rectWithOffset.right, rectWithOffset.top + topRightRadiusLimited / 2);
                if (bubbleView.getPosition() == 4) {
                    // For side arrows the tip's y is rectWithOffset.bottom times the fraction,
                    // e.g. 50 in a 100-tall view. The base runs arrowWidth above and below that y,
                    // and the tip sits on the outer rect edge.
                    path2.lineTo(rectWithOffset.right, rectWithOffset.bottom - (1 - arrowPositionPercent) * rectWithOffset.bottom - bubbleView.getArrowWidth());
                    path2.lineTo(rect.right, rectWithOffset.bottom - (1 - arrowPositionPercent) * rectWithOffset.bottom);
                    path2.lineTo(rectWithOffset.right, rectWithOffset.bottom - (1 - arrowPositionPercent) * rectWithOffset.bottom + bubbleView.getArrowWidth());
                }
                path2.lineTo(rectWithOffset.right, rectWithOffset.bottom - bottomRightRadiusLimited / 2);
                path2.quadTo(rectWithOffset.right, rectWithOffset.bottom, rectWithOffset.right - bottomRightRadiusLimited / 2, rectWithOffset.bottom);
                if (bubbleView.getPosition() == 1) {
                    path2.lineTo(centerX2 + bubbleView.getArrowWidth(), rectWithOffset.bottom);
                    path2.lineTo(centerX2, rect.bottom);
                    path2.lineTo(centerX2 - bubbleView.getArrowWidth(), rectWithOffset.bottom);
                }
                path2.lineTo(rectWithOffset.left + bottomLeftRadiusLimited / 2, rectWithOffset.bottom);
                path2.quadTo(rectWithOffset.left, rectWithOffset.bottom, rectWithOffset.left, rectWithOffset.bottom - bottomLeftRadiusLimited / 2);
                if (bubbleView.getPosition() == 3) {
                    path2.lineTo(rectWithOffset.left, rectWithOffset.bottom - (1 - arrowPositionPercent) * rectWithOffset.bottom + bubbleView.getArrowWidth());
                    path2.lineTo(rect.left, rectWithOffset.bottom - (1 - arrowPositionPercent) * rectWithOffset.bottom);
                    path2.lineTo(rectWithOffset.left, rectWithOffset.bottom - (1 - arrowPositionPercent) * rectWithOffset.bottom - bubbleView.getArrowWidth());
                }
                path2.lineTo(rectWithOffset.left, rectWithOffset.top + topLeftRadiusLimited / 2);
                path2.quadTo(rectWithOffset.left, rectWithOffset.top, rectWithOffset.left + topLeftRadiusLimited / 2, rectWithOffset.top);
                path2.close();
                return path2;
        }
    }

    @Override
    public boolean isEnabled() {

        // Returns false only for the bubble mode 19; the polygon mode and every other mode report
        // true.
        switch (mode) {
            case 19:
                return false;
            default:
                return true;
        }
    }

    @Override
    public void returnPhotoResult(File imageFile) {
        // The image's absolute path goes back under file_path with RESULT_OK, and the activity is
        // finished so the caller receives the result.
        Intent data = new Intent(((ResultCodeHolder) this.target).activity, Profile.class);
        data.putExtra("file_path", imageFile.getAbsolutePath());
        ((ResultCodeHolder) this.target).activity.setResult(Activity.RESULT_OK, data);
        ((ResultCodeHolder) this.target).activity.finish();
    }

    @Override
    public void head(Node node, int depth) {
        switch (mode) {
            default:
                // head and tail collect the visible text of a jsoup traversal into the
                // StringBuilder target, collapsing runs of whitespace into single spaces.
                if (node instanceof TextNode) {
                    TextNode textNode = (TextNode) node;
                    StringBuilder accum = (StringBuilder) this.target;
                    String text = textNode.getWholeText();
                    // Text under a whitespace-preserving tag, or CDATA, is copied as is. Other
                    // text is normalised, and its leading whitespace is dropped when the buffer
                    // already ends in a space, so no double spaces form.
                    if ((textNode.parentNode() instanceof Element && ((Element) textNode.parentNode()).tag().preserveWhitespace()) || textNode instanceof CDataNode) {
                        accum.append(text);
                    } else {
                        StringUtil.appendNormalisedWhitespace(accum, text, accum.length() > 0 && accum.charAt(accum.length() - 1) == ' ');
                    }
                } else if (node instanceof Element) {
                    Element element = (Element) node;
                    StringBuilder accum = (StringBuilder) this.target;
                    // Block elements and br add one separating space at their start, but never at
                    // the very beginning of the buffer or after an existing space.
                    if (accum.length() > 0 &&
                            (element.tag().isBlock() || element.normalName().equals("br")) &&
                            !(accum.charAt(accum.length() - 1) == ' ')) {
                        accum.append(' ');
                    }
                }
        }
    }

    @Override
    public void tail(Node node, int depth) {
        switch (mode) {
            default:
                if (node instanceof Element) {
                    Element element = (Element) node;
                    final Node next = node.nextSibling();
                    // After a block element, a following text node or inline element gets a space
                    // so words don't run together; e.g. <p>a</p>b yields "a b". A following
                    // block-formatted element is left to its own head call.
                    if (element.tag().isBlock() &&
                            (next instanceof TextNode ||
                                    (next instanceof Element && !((Element) next).tag().formatAsBlock()))) {
                        StringBuilder accum = (StringBuilder) this.target;
                        if (!(accum.length() > 0 && accum.charAt(accum.length() - 1) == ' ')) {
                            accum.append(' ');
                        }

                    }
                }
        }
    }

    public TaskDispatcher(int i) {
        mode = 18;
        target = new MemoryCache(i);
    }

    /**
     * Sizes the mode-18 MemoryCache from the device. The memory class is in megabytes, and the
     * product is computed in long so large classes don't overflow int before the division. E.g. a
     * memory class of 256 gives 268435456 / 7 = 38347922 bytes.
     */
    public TaskDispatcher(Context context) {
        // a seventh of the app's memory class (the large one for large-heap apps), in bytes
        this((int) ((((context.getApplicationInfo().flags & 1048576) != 0) ?
                        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getLargeMemoryClass() :
                        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass())
                        * 1048576L / 7));
    }

    /**
     * General constructor: the caller must pair a mode with a target of the type that every method
     * used with that mode expects.
     */
    public TaskDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void applyPalette(ColorPalette palette) {
        // Target is a LogoLoadListener whose activity is a Service screen. Each palette lookup
        // passes a colour resource as its default value. The main colour then paints
        // processButton, while the light colour is only stored.
        final LogoLoadListener logoLoadListener = (LogoLoadListener) target;
        int i = ColorCompat.getColor((Service) logoLoadListener.activity, 2131099707);
        ((Service) logoLoadListener.activity).operatorColor = palette.getColor(PaletteTarget.MAIN, i);

        i = ColorCompat.getColor((Service) logoLoadListener.activity, 2131099709);
        ((Service) logoLoadListener.activity).operatorColorLight = palette.getColor(PaletteTarget.LIGHT, i);

        ((Service) logoLoadListener.activity).processButton.setBackgroundColor(((Service) logoLoadListener.activity).operatorColor);

    }

}
