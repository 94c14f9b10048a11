/*
 * Static helpers used across the screens, grouped by concern. Many methods are extra names that
 * forward their arguments unchanged to one base method (textEquals, setAmount, showDatePicker,
 * onParseError, hideShimmer, concatWith), so changing a base method changes every alias that
 * forwards to it. No method keeps state; each works only on what is passed in. The private
 * constructor keeps the class from being instantiated.
 */
package app.text2;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Helpers shared by the screens: text comparisons of fields, amounts shown with a fixed scale,
 * date pickers that stop at today, the fallback date of a failed parse, hiding the loading
 * shimmer before a list is filled, and a few string builders.
 */
public final class UiUtils {

    private UiUtils() {
    }

    // ---- text of fields ----

    /** Whether the view's trimmed text equals value, e.g. textEquals(field, "") for an empty field. */
    public static boolean textEquals(TextView view, String value) {
        // trim removes surrounding whitespace first, so a field holding only spaces equals "". The
        // comparison is case-sensitive.
        return view.getText().toString().trim().equals(value);
    }

    /**
     * This method and the five below all delegate unchanged to textEquals. Despite names such as
     * isEmpty, each one compares against whatever value is passed.
     */
    public static boolean isEmpty(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isSame(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isTextEqual(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isTextEmpty(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isEqual(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean editTextEquals(TextView view, String value) {
        return textEquals(view, value);
    }

    /** Puts the view's trimmed text into the intent under key. */
    public static void putTextExtra(TextView view, Intent intent, String key) {
        // The extra holds the trimmed text, so the receiving screen never sees surrounding
        // whitespace.
        intent.putExtra(key, view.getText().toString().trim());
    }

    /** Whether text equals the string resource labelId, e.g. a search result naming a screen. */
    public static boolean matchesLabel(Context context, int labelId, String text) {
        // This is an exact, case-sensitive comparison, and a null text gives false.
        return context.getResources().getString(labelId).equals(text);
    }

    /** Sets the view's text colour from the colour resource colorId. */
    public static void setTextColor(Context context, int colorId, TextView view) {
        // ContextCompat.getColor also works on older API levels.
        view.setTextColor(ContextCompat.getColor(context, colorId));
    }

    /** Starts the screen screenClass from context. */
    public static void openScreen(Context context, Class<?> screenClass) {
        context.startActivity(new Intent(context, screenClass));
    }

    // ---- amounts ----

    /** Shows amount rounded to scale places, e.g. 502 with scale 2 shows "502.00". */
    public static void setAmount(BigDecimal amount, int scale, RoundingMode roundingMode, TextView view) {
        // toPlainString never uses exponent form. For example, 12.345 with scale 2 and HALF_UP
        // shows "12.35". With UNNECESSARY, setScale throws ArithmeticException whenever rounding
        // would be needed.
        view.setText(amount.setScale(scale, roundingMode).toPlainString());
    }

    public static void setScaledText(BigDecimal amount, int scale, RoundingMode roundingMode, TextView view) {
        // This delegates unchanged to setAmount.
        setAmount(amount, scale, roundingMode, view);
    }

    /** The prefix so far, then amount rounded to scale places, then suffix, e.g. "+12.50 CR". */
    public static String formatAmount(BigDecimal amount, int scale, RoundingMode roundingMode, StringBuilder prefix, String suffix) {
        // The caller's builder is changed in place, so calling twice with the same builder appends
        // twice. For example, prefix "Rs ", amount 7, scale 2 and an empty suffix give "Rs 7.00".
        prefix.append(amount.setScale(scale, roundingMode).toPlainString());
        prefix.append(suffix);
        return prefix.toString();
    }

    /** The amount without trailing zeros, e.g. 10.50 gives 10.5. */
    public static BigDecimal stripZeros(BigDecimal amount) {
        // Whole tens can come out in exponent form, so 100 becomes 1E+2. Calling toPlainString on
        // the result shows it as 100 again.
        return amount.stripTrailingZeros();
    }

    // ---- dates ----

    /** Shows the picker, which offers no date after today. */
    public static void showDatePicker(DatePicker picker, DatePickerDialog dialog) {
        // The limit is taken from the clock at each call and is set before show, so the dialog
        // opens already limited.
        picker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * This method and the three below delegate unchanged to showDatePicker.
     */
    public static void showDatePickerDialog(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    public static void setupDatePicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    public static void configureDatePicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    public static void styleDatePicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    /** The date of a text that failed to parse: the error is logged and today is used. */
    public static Date onParseError(ParseException e) {
        // The stack trace goes to standard error, and the caller gets the current time, so a text
        // that cannot be parsed quietly becomes now.
        e.printStackTrace();
        return new Date();
    }

    /**
     * This method and the four below return onParseError's result unchanged.
     */
    public static Date fallbackDate(ParseException e) {
        return onParseError(e);
    }

    public static Date dateAfterParseError(ParseException e) {
        return onParseError(e);
    }

    public static Date dateOnError(ParseException e) {
        return onParseError(e);
    }

    public static Date defaultDate(ParseException e) {
        return onParseError(e);
    }

    public static Date handleParseError(ParseException e) {
        return onParseError(e);
    }

    /** The date in the given pattern, e.g. formatDate("dd/MM/yyyy", date). */
    public static String formatDate(String pattern, Date date) {
        // Each call builds a new formatter, so no formatter is shared between threads; it uses the
        // default locale and time zone. An invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern).format(date);
    }

    // ---- lists behind a loading shimmer ----

    /** Stops the shimmer, gives it the visibility (GONE) and returns a new list to fill. */
    public static <T> ArrayList<T> hideShimmer(ShimmerFrameLayout shimmer, int visibility) {
        shimmer.stopShimmer();
        // The visibility is applied exactly as passed, so any View visibility constant works.
        shimmer.setVisibility(visibility);
        // A new list is made on every call, and its element type comes from the assignment target.
        return new ArrayList<>();
    }

    /**
     * This method and the four below delegate unchanged to hideShimmer.
     */
    public static <T> ArrayList<T> hideAndCreateList(ShimmerFrameLayout shimmer, int visibility) {
        return hideShimmer(shimmer, visibility);
    }

    public static <T> ArrayList<T> createListAndHideShimmer(ShimmerFrameLayout shimmer, int visibility) {
        return hideShimmer(shimmer, visibility);
    }

    public static <T> ArrayList<T> prepareList(ShimmerFrameLayout shimmer, int visibility) {
        return hideShimmer(shimmer, visibility);
    }

    public static <T> ArrayList<T> stopShimmer(ShimmerFrameLayout shimmer, int visibility) {
        return hideShimmer(shimmer, visibility);
    }

    public static <T> ArrayList<T> setVisibilityAndNewList(ShimmerFrameLayout shimmer, int visibility) {
        return hideShimmer(shimmer, visibility);
    }

    // ---- strings ----

    /** A builder holding text + separator, to go on appending. */
    public static StringBuilder concatWith(String text, String separator) {
        // For example, concatWith("a", "&") gives a builder holding "a&", ready for more appends.
        StringBuilder sb = new StringBuilder(text);
        sb.append(separator);
        return sb;
    }

    /**
     * This method and appendQuery delegate to concatWith, passing their second argument on as the
     * separator.
     */
    public static StringBuilder builderOf(String text, String suffix) {
        return concatWith(text, suffix);
    }

    public static StringBuilder appendQuery(String path, String separator) {
        return concatWith(path, separator);
    }

    // ---- others ----

    /** (to - from) * fraction + base: the value a fraction of the way between two stops. */
    public static float lerp(float to, float from, float fraction, float base) {
        // For example, to 10, from 4, fraction 0.5 and base 4 give 6 × 0.5 + 4 = 7. When base
        // equals from, this is a plain interpolation between from and to.
        return (to - from) * fraction + base;
    }

    /** The name of a constraint anchor type: 1 NONE, 2 LEFT, ... 9 CENTER_Y; 0 gives "null". */
    public static String typeName(int type) {
        // Any value outside 1 to 9, including negatives, gives the four-letter string "null", not
        // a null reference.
        switch (type) {
            case 1:
                return "NONE";
            case 2:
                return "LEFT";
            case 3:
                return "TOP";
            case 4:
                return "RIGHT";
            case 5:
                return "BOTTOM";
            case 6:
                return "BASELINE";
            case 7:
                return "CENTER";
            case 8:
                return "CENTER_X";
            case 9:
                return "CENTER_Y";
            default:
                return "null";
        }
    }
}
