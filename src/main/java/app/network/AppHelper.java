/*
 * Holds the app's process-wide session values in static fields, plus static helpers that screens
 * call directly. The helpers cover AES/CBC encryption of stored credentials, reading and setting
 * the app locale, status toasts and dialogs, image loading, input checks and small platform
 * queries. saveLogin writes the login_pref values through encrypt. logout undoes a session: it
 * resets the static fields, clears seven preference files, relaunches the app in a new task and
 * ends the process. showScratchCardDialog updates one entry of the notification JSON list kept in
 * notif_pref. Many helpers catch and print their exceptions and fall back to a default instead of
 * rethrowing.
 */
package app.network;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.LocaleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.fennotro.R;
import com.razorpay.Checkout;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import base.AlertBuilder;
import androidx.appcompat.app.AppCompatDelegate;
import compat.ColorCompat;
import app.helpers.RdServiceHelper;
import androidx.core.os.LocaleListCompat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import app.shortcuts.ShortcutCompat;
import app.text2.ApiConfig;
import app.util.ShortcutListeners;

public abstract class AppHelper {
    /**
     * Session values shared across the process; logout resets userName and password but leaves
     * mpin and email as they are.
     */
    public static String userName = "", password = "", mpin = "", email = "";
    /**
     * logout replaces this with a new empty CustomerDetails rather than null.
     */
    public static CustomerDetails session = new CustomerDetails();
    /**
     * A raw list whose element type is not fixed here; logout swaps it for a new empty list.
     */
    public static ArrayList cachedNotifications = new ArrayList<>();
    public static String deviceToken = "";
    /** The PIN verification token of the last passed PIN step (EnterPIN). */
    public static String token = "";
    public static String latitude = "", longitude = "";

    /**
     * Gives each view its own PressAlphaTouchListener; passing no views does nothing.
     */
    public static void setTouchListeners(View... views) {
        for (View v : views) {
            v.setOnTouchListener(new PressAlphaTouchListener());
        }
    }

    /**
     * Reverses encrypt. It Base64-decodes the input, takes the first 16 bytes as the CBC IV and
     * decrypts the rest with the configured key under PKCS5 padding. The key must be 16, 24 or 32
     * characters (AES-128, 192 or 256). Any other key length, bad Base64, too short an input or
     * bad padding throws inside the try. The catch then returns the value of a HexString built
     * from null.
     */
    public static String decrypt(String s) {
            try {
                String key = ApiConfig.ENCRYPTION_KEY;
                if (key.length() == 16 || key.length() == 24 || key.length() == 32) {
                    // the first 16 bytes of the decoded input are the IV
                    byte[] encryptedBytes = Base64.decode(s, Base64.DEFAULT);
                    byte[] ivBytes = new byte[16];
                    // Input that decodes to fewer than 16 bytes throws here, before any
                    // decryption.
                    System.arraycopy(encryptedBytes, 0, ivBytes, 0, ivBytes.length);

                    IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
                    SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, newKey, ivParameterSpec);

                    // Offset 16 skips the IV prefix, so a 48-byte decoded message decrypts only
                    // its last 32 bytes.
                    byte[] decryptedBytes = cipher.doFinal(encryptedBytes, 16, encryptedBytes.length - 16);
                    String decryptedText = new String(decryptedBytes);

                    HexString.toHex(ivParameterSpec.getIV());

                    return new HexString(decryptedText).value;
                } else {
                    throw new Exception("Secret key's length must be 128, 192 or 256 bits");
                }
            } catch (Throwable t) {
                t.printStackTrace();

                t.getMessage();

                return new HexString(null).value;
            }
    }

    /**
     * Encrypts s with AES/CBC/PKCS5Padding under the configured key and returns Base64 of the IV
     * followed by the ciphertext, the layout decrypt expects. The IV is random on each call, so
     * the same input encrypts differently every time. Base64.DEFAULT wraps its output with line
     * breaks.
     */
    public static String encrypt(String s) {
            try {
                String key = ApiConfig.ENCRYPTION_KEY;
                if (key.length() == 16 || key.length() == 24 || key.length() == 32) {
                    // 8 random bytes written as 16 hex characters form the IV
                    SecureRandom secureRandom = new SecureRandom();
                    byte[] ivBytes = new byte[8];
                    secureRandom.nextBytes(ivBytes);
                    ivBytes = HexString.toHex(ivBytes).getBytes("UTF-8");

                    IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);
                    SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, newKey, ivParameterSpec);

                    byte[] encryptedBytes = cipher.doFinal(s.getBytes("UTF-8"));

                    // The IV goes first so decrypt can take it from the first 16 bytes. For
                    // example, a 5-byte plaintext pads to one 16-byte block, giving 32 bytes
                    // before Base64.
                    ByteBuffer byteBuffer = ByteBuffer.allocate(ivBytes.length + encryptedBytes.length);
                    byteBuffer.put(ivBytes);
                    byteBuffer.put(encryptedBytes);
                    byte[] cipherMessage = byteBuffer.array();

                    String encryptedText = Base64.encodeToString(cipherMessage, Base64.DEFAULT);

                    return new HexString(encryptedText).value;
                } else {
                    throw new Exception("Secret key's length must be 128, 192 or 256 bits");
                }
            } catch (Throwable t) {
                t.printStackTrace();

                t.getMessage();

                return new HexString(null).value;
            }
    }

    /**
     * Returns only the language part of the first per-app locale, so hi-IN gives hi. When no
     * per-app locale is set, the list is empty and the result stays en. API 33+ reads
     * LocaleManager and older versions read AppCompat's store, the same split setAppLocale writes
     * through.
     */
    public static String getAppLanguage(Context context) {
        String languageCode = "en";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            LocaleManager localeManager = context.getSystemService(LocaleManager.class);
            LocaleList localeList = localeManager.getApplicationLocales();
            if (!localeList.isEmpty()) {
                languageCode = localeList.get(0).getLanguage();
            }
        } else {
            LocaleListCompat appLocale = AppCompatDelegate.getApplicationLocales();
            if (!appLocale.isEmpty()) {
                languageCode = appLocale.get(0).getLanguage();
            }
        }

        return languageCode;
    }

    /**
     * Legacy mode on API 24+ parses with the same rules as the one-argument form used on older
     * versions.
     */
    public static Spanned fromHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(text);
        }
    }

    /**
     * Scans the ImageTextItem entries in order and returns the name of the first whose id equals
     * key, or an empty string when none match. Any other element type in the list throws
     * ClassCastException.
     */
    public static String getValueForKey(String key, ArrayList arrayList) {
        String value = "";
        for (int i = 0; i < arrayList.size(); i++) {
            ImageTextItem imageTextItem = (ImageTextItem) arrayList.get(i);
            if (imageTextItem.id.equals(key)) {
                value = imageTextItem.name;
                break;
            }
        }
        return value;
    }

    /**
     * Maps an exact, case-sensitive status to a raw resource URI. Unknown statuses get the same
     * animation resource as RECHARGE PENDING, and PAYMENT ADDED gets the pending resource. A null
     * status throws on equals.
     */
    public static Uri getRechargeStatusUri(Context context, String operatorStatus) {
        String uri = "android.resource://" + context.getPackageName() + "/" + R.raw.animation;
        if (operatorStatus.equals("RECHARGE SUCCESS")) {
            uri = "android.resource://" + context.getPackageName() + "/" + R.raw.success;
        } else if (operatorStatus.equals("RECHARGE PENDING")) {
            uri = "android.resource://" + context.getPackageName() + "/" + R.raw.animation;
        } else if (operatorStatus.equals("RECHARGE FAILED")) {
            uri = "android.resource://" + context.getPackageName() + "/" + R.raw.failed;
        } else if (operatorStatus.equals("PAYMENT ADDED")) {
            uri = "android.resource://" + context.getPackageName() + "/" + R.raw.pending;
        }
        return Uri.parse(uri);
    }

    /**
     * Returns the first listed two-letter prefix of userCode, so RT1024 gives RT; a code with no
     * listed prefix gives all.
     */
    public static String getCategoryCode(CustomerDetails customerDetails) {
        String category = "all";
        if (customerDetails.userCode.startsWith("MA")) {
            category = "MA";
        } else if (customerDetails.userCode.startsWith("MD")) {
            category = "MD";
        } else if (customerDetails.userCode.startsWith("DT")) {
            category = "DT";
        } else if (customerDetails.userCode.startsWith("RT")) {
            category = "RT";
        } else if (customerDetails.userCode.startsWith("CT")) {
            category = "CT";
        } else if (customerDetails.userCode.startsWith("WL")) {
            category = "WL";
        } else if (customerDetails.userCode.startsWith("AU")) {
            category = "AU";
        }
        return category;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, which becomes
     * false; the trace is printed even then.
     */
    public static Boolean isPackageInstalled(Context context, String packageName) {
        Boolean isInstalled;

        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (Exception e) {
            e.printStackTrace();
            isInstalled = false;
        }

        return isInstalled;
    }

    /**
     * Asks for only the top running task; an empty list or a null component ends in the catch and
     * gives false.
     */
    public static boolean isAppInForeground(Context context) {
        Boolean isAppRunning = false;

        try {
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = mActivityManager.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            // The app is in front when the top task runs one of its own activities.
            isAppRunning = componentInfo.getPackageName().equals(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAppRunning;
    }

    /**
     * The global ADB setting reads 1 when enabled; if the setting is missing, the result stays
     * false.
     */
    public static Boolean isAdbEnabled(Context context) {
        Boolean adbEnabled = false;
        try {
            adbEnabled = Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return adbEnabled;
    }

    /**
     * An empty URL shows the placeholder directly. Otherwise Glide shows the placeholder until the
     * image loads, and caches both original and transformed data on disk. A null URL throws on
     * equals and is only printed, leaving the view as it was.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        try {
            if (!url.equals("")) {
                RequestOptions options = (RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(url).placeholder(R.drawable._dummy)).apply(options).into(imageView);
            } else {
                imageView.setImageResource(R.drawable._dummy);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the session in a fixed order: static session values, the Checkout library's stored user
     * data, then dynamic launcher shortcuts on API 25+. It then clears seven preference files,
     * relaunches the launch activity in a new task and kills the process.
     */
    public static void logout(Context context) {
        AppHelper.userName = "";
        AppHelper.password = "";
        AppHelper.session = new CustomerDetails();
        AppHelper.cachedNotifications = new ArrayList<>();
        AppHelper.deviceToken = "";

        Checkout.clearUserData(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            shortcutManager.removeAllDynamicShortcuts();
        }

        ShortcutCompat.getInstance(context).getClass();
        Iterator iterator = ShortcutCompat.getListeners(context).iterator();
        if (iterator.hasNext()) {
            // no shortcut listener is expected to be registered here
            ShortcutListeners.cast(iterator.next());
            throw null;
        }

        SharedPreferences sharedPreferences = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        // commit writes synchronously, so every cleared file is on disk before System.exit below;
        // an apply could still be pending when the process dies.
        editor.commit();

        sharedPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences("image_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences("fingerprint_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences("background_time_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();

        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName mComponentName = mStartActivity.getComponent();
        // makeRestartActivityTask clears the existing task, so the app restarts from its launch
        // activity with no old screens behind it.
        Intent mIntent = Intent.makeRestartActivityTask(mComponentName);
        context.startActivity(mIntent);
        // Killing the process makes every static field start again from its initializer.
        System.exit(0);
    }

    /**
     * Each Pair's first element is the link text, and the span covers its first occurrence in the
     * view's text. If any link text is absent, indexOf gives -1 and setSpan throws. The catch then
     * leaves the view with none of the spans, because setText is never reached.
     */
    public static void setClickableSpans(TextView textView, Pair[] links) {
        try {
            SpannableString spannableString = new SpannableString(textView.getText());
            for (Pair link : links) {
                LoginCompleteListener clickableSpan = new LoginCompleteListener(link);
                int startIndexOfLink = textView.getText().toString().indexOf((String) link.first);
                spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + ((String) link.first).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Without LinkMovementMethod, touches would not reach the clickable spans.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this package's store page through a market: URI; if no app handles it, startActivity
     * throws and only the trace is printed.
     */
    public static void openPlayStore(Context context) {
        try {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(myAppLinkToMarket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With openStore false, this starts the in-app review flow and passes its result to
     * ReviewCompleteListener; a failure while starting returns without opening the store. With
     * openStore true, the store page opens directly. A null openStore throws on unboxing.
     */
    public static void requestReview(Activity activity, Context context, Boolean openStore) {
        if (!openStore) {
            try {
                ReviewManager manager = ReviewManagerFactory.create(context);
                manager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(manager, activity, openStore, context));
                return;
            } catch (Exception e) {
                e.printStackTrace();
                if (!openStore) {
                    return;
                }
            }
        }
        openPlayStore(context);
    }

    /**
     * Shows the info-style toast (type 2) first. It then stores both credentials through encrypt,
     * with flags marking them encrypted and new. commit makes the values durable by the time this
     * returns.
     */
    public static void saveLogin(Context context, String username, String password) {
        AppHelper.showStatusToast(context, 2, context.getResources().getString(R.string.login_success));

        SharedPreferences sharedPreferences = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("username", AppHelper.encrypt(username));
        editor.putString("password", AppHelper.encrypt(password));
        editor.putBoolean("encrypted", true);
        editor.putBoolean("is_new", true);
        editor.commit();
    }

    /**
     * languageCode is a comma-separated list of BCP 47 tags, such as hi or en-GB,fr. It uses the
     * same API 33 split as getAppLanguage, and errors are printed, not rethrown.
     */
    public static void setAppLocale(Context context, String languageCode) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                LocaleManager localeManager = context.getSystemService(LocaleManager.class);
                localeManager.setApplicationLocales(LocaleList.forLanguageTags(languageCode));
            } else {
                LocaleListCompat appLocale = LocaleListCompat.forLanguageTags(languageCode);
                AppCompatDelegate.setApplicationLocales(appLocale);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Shows the scratch card over a transparent window, then sets is_cashback_shown on the
     * notif_pref entry whose id matches. The list is rewritten after each element, and the last
     * write holds every element, with only the matching one changed. When no list is stored, or
     * the stored text is not a JSON array, nothing is written.
     */
    public static void showScratchCardDialog(Context context, Activity activity, String title, String description, int id) {
        AlertBuilder AlertBuilder = new AlertBuilder(activity);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.scratch_card_dialog, null);

        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        TextView txtDescription = dialogView.findViewById(R.id.txtMessage);
        ScratchView scratchView = dialogView.findViewById(R.id.scratch_view);

        scratchView.setRevealListener(new RdServiceHelper(2));

        txtTitle.setText(title);
        txtDescription.setText(AppHelper.fromHtml(description));

        AlertBuilder.setView(dialogView);

        Dialog dialog = AlertBuilder.create();
        Window window = dialog.getWindow();
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // A transparent window background lets only the inflated layout draw the dialog's look.
        window.setBackgroundDrawable(colorDrawable);
        dialog.show();

        // marks the cashback of this notification as shown
        SharedPreferences sharedPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("notif")) {
            String response = sharedPreferences.getString("notif", "");
            try {
                JSONArray jsonArray = new JSONArray(response);
                JSONArray array = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.getInt("id") == id) {
                        jsonObject.put("is_cashback_shown", true);
                    }
                    array.put(jsonObject);

                    String notifications = array.toString();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("notif", notifications);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Picks colour and icon from statusType: 1 is green with a check, 2 blue with info, 3 dark red
     * with error and 4 the warning colour. Any other value gets the blue border colour with the
     * check icon. A null statusType throws on compareTo.
     */
    public static void showStatusToast(Context context, Integer statusType, String message) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.status_toast, null);

        LinearLayout llColor = dialogView.findViewById(R.id.llColor);
        ImageView imgIcon = dialogView.findViewById(R.id.imgIcon);
        TextView txtMessage = dialogView.findViewById(R.id.txtMessage);

        txtMessage.setText(message);

        int background, icon;

        if (statusType.compareTo(1) == 0) {
            background = ColorCompat.getColor(context, R.color.light_green);
            icon = R.drawable.ic_check_white_48dp;
        } else if (statusType.compareTo(2) == 0) {
            background = ColorCompat.getColor(context, R.color.blue);
            icon = R.drawable.ic_info_white;
        } else if (statusType.compareTo(3) == 0) {
            background = ColorCompat.getColor(context, android.R.color.holo_red_dark);
            icon = R.drawable.ic_error_white;
        } else if (statusType.compareTo(4) == 0) {
            background = ColorCompat.getColor(context, R.color.text_warning);
            icon = R.drawable.ic_warning_white;
        } else {
            background = ColorCompat.getColor(context, R.color.blue_border);
            icon = R.drawable.ic_check_white_48dp;
        }

        llColor.setBackgroundColor(background);
        imgIcon.setImageResource(icon);

        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(dialogView);
        toast.show();
    }

    /**
     * Shows the success form of the status hint: a dialog with title, message and one button
     * (statusType is taken in the callers' form and not shown). The button closes it; with
     * finishActivity it also returns RESULT_OK to the screen that started activity and closes it.
     */
    public static void showStatusHintSuccess(Activity activity, Integer statusType, String title, String message, String button, Boolean finishActivity) {
        AlertBuilder builder = new AlertBuilder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(button, (dialog, which) -> {
            dialog.dismiss();
            if (finishActivity) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        });
        builder.show();
    }

    /**
     * Matches the 15-character GSTIN shape: state code 01 to 37, five capitals, four digits, a
     * capital, 1-9 or A-Z, Z in either case, then a digit or capital (e.g. 27ABCDE1234F1Z5). find
     * searches anywhere in the string, so extra characters around a match still pass.
     */
    public static Boolean isValidGstin(String gstin) {
        Pattern pattern = Pattern.compile("([0][1-9]|[1-2][0-9]|[3][0-7])([A-Z]{5}[0-9]{4}[A-Z]{1}[1-9A-Z]{1}[zZ]{1}[0-9A-Z]{1})");
        Matcher matcher = pattern.matcher(gstin);
        return matcher.find();
    }

    /**
     * Needs ten digits starting with 6 to 9, such as 9876543210. Because find also matches inside
     * longer input, 919876543210 passes on its first ten digits.
     */
    public static Boolean isValidMobileNumber(String mobileNumber) {
        Pattern pattern = Pattern.compile("[6-9][0-9]{9}");
        Matcher matcher = pattern.matcher(mobileNumber);
        return matcher.find();
    }
}
