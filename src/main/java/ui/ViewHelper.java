/*
 * Every public method attaches a fresh PressAlphaTouchListener to each view it is given, and all
 * but manageKeyboard simply forward to applyClickEffect, so the many names differ only in what
 * callers call them, not in effect. Setting a touch listener replaces any touch listener the view
 * had before, so calling two of these on one view leaves only the last one's behaviour.
 * manageKeyboard wraps the same listener so that every touch event first hides the soft keyboard
 * and then runs the press feedback.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.network.PressAlphaTouchListener;

/**
 * Gives buttons, cards and list rows their press feedback: while pressed a view is shown half
 * transparent (PressAlphaTouchListener), and click listeners still receive the click. Screens
 * call it under several names, each taking the views to treat.
 */
public final class ViewHelper {

    /**
     * No instances; every member is static.
     */
    private ViewHelper() {
    }

    /** Gives each view the press feedback; passing no views does nothing. */
    public static void applyClickEffect(View... views) {
        for (View view : views) {
            // A new listener per view, so no press state is shared between views; a null element
            // in the array throws NullPointerException here.
            view.setOnTouchListener(new PressAlphaTouchListener());
        }
    }

    /**
     * The press feedback, and a touch on the view (e.g. a submit button) also closes the soft
     * keyboard.
     */
    public static void manageKeyboard(View... views) {
        for (View view : views) {
            // Created once per view, outside the lambda, so one press state sees the whole down,
            // move and up sequence of touches.
            final PressAlphaTouchListener press = new PressAlphaTouchListener();
            view.setOnTouchListener((v, event) -> {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The system service can be null, and then hiding is skipped while the press
                // feedback still runs.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // The wrapped listener's return value decides whether the touch is consumed, so
                // clicks behave as they do with applyClickEffect.
                return press.onTouch(v, event);
            });
        }
    }

    public static void addClickEffect(View... views) {
        applyClickEffect(views);
    }

    public static void apply(View... views) {
        applyClickEffect(views);
    }

    public static void applyButtonEffects(View... views) {
        applyClickEffect(views);
    }

    public static void applyClickAnimation(View... views) {
        applyClickEffect(views);
    }

    public static void applyClickFeedback(View... views) {
        applyClickEffect(views);
    }

    public static void applyEffect(View... views) {
        applyClickEffect(views);
    }

    public static void applyPressEffect(View... views) {
        applyClickEffect(views);
    }

    public static void applyRipple(View... views) {
        applyClickEffect(views);
    }

    public static void applyRippleEffectButton(View... views) {
        applyClickEffect(views);
    }

    public static void applyStyle(View... views) {
        applyClickEffect(views);
    }

    public static void applyTouchEffect(View... views) {
        applyClickEffect(views);
    }

    public static void decorate(View... views) {
        applyClickEffect(views);
    }

    /**
     * Despite its name this only applies the press feedback, as do setEnabledState,
     * setupDateFilter and setupDateSearch.
     */
    public static void equalizeSize(View... views) {
        applyClickEffect(views);
    }

    public static void initViews(View... views) {
        applyClickEffect(views);
    }

    public static void prepareViews(View... views) {
        applyClickEffect(views);
    }

    public static void setClickListeners(View... views) {
        applyClickEffect(views);
    }

    public static void setEnabledState(View... views) {
        applyClickEffect(views);
    }

    public static void setOnClickListeners(View... views) {
        applyClickEffect(views);
    }

    public static void setTouchFeedback(View... views) {
        applyClickEffect(views);
    }

    public static void setTouchListener(View... views) {
        applyClickEffect(views);
    }

    public static void setup(View... views) {
        applyClickEffect(views);
    }

    public static void setupDateFilter(View... views) {
        applyClickEffect(views);
    }

    public static void setupDateSearch(View... views) {
        applyClickEffect(views);
    }

    public static void setupViews(View... views) {
        applyClickEffect(views);
    }

    public static void styleViews(View... views) {
        applyClickEffect(views);
    }
}
