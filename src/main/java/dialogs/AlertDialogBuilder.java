/*
 * The setters only fill fields. Nothing is checked or shown until build(), which reads them all
 * once into a new dialog, and each build() call makes a separate dialog.
 */
package dialogs;

import android.app.Activity;

/**
 * Builds an ActionCallback dialog: a title, a message, an animation on top and up to three
 * buttons, each with a text, an icon and an ActionHandler. Callers set cancelable and
 * animationRes directly before build().
 */
public class AlertDialogBuilder {

    public final Activity activity;
    public boolean cancelable = true;
    /** A raw Lottie animation to play on top, or a style resource to theme the dialog with. */
    public int animationRes;

    String title;
    String message;
    /**
     * The three arrays are indexed by ActionCallback.POSITIVE, NEGATIVE and NEUTRAL; a null text
     * at an index hides that button.
     */
    final String[] buttonTexts = new String[3];
    final int[] buttonIcons = new int[3];
    final ActionHandler[] buttonHandlers = new ActionHandler[3];

    /**
     * activity supplies the dialog's context and the resources that themeOf reads.
     */
    public AlertDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPositiveButton(String text, int iconRes, ActionHandler handler) {
        setButton(ActionCallback.POSITIVE, text, iconRes, handler);
    }

    public void setNegativeButton(String text, int iconRes, ActionHandler handler) {
        setButton(ActionCallback.NEGATIVE, text, iconRes, handler);
    }

    public void setNeutralButton(String text, int iconRes, ActionHandler handler) {
        setButton(ActionCallback.NEUTRAL, text, iconRes, handler);
    }

    /**
     * Setting the same button again replaces all three of its values; an icon of 0 means none.
     */
    private void setButton(int which, String text, int iconRes, ActionHandler handler) {
        buttonTexts[which] = text;
        buttonIcons[which] = iconRes;
        buttonHandlers[which] = handler;
    }

    public ActionCallback build() {
        return new ActionCallback(this);
    }
}
