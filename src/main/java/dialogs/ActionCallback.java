/*
 * Builds its whole view in the constructor from an AlertDialogBuilder's fields, so builder changes
 * made after build() never reach an existing dialog. animationRes either plays as an animation or,
 * when it is a style, themes the dialog instead. Buttons and texts left null are hidden.
 */
package dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.fennotro.R;
import com.google.android.material.button.MaterialButton;

/**
 * The app's confirmation and message dialog, made by AlertDialogBuilder: a looping animation on
 * top, a title, a message and up to three buttons (negative, neutral, positive from left to
 * right). A button runs its ActionHandler with this dialog; the handler dismisses it.
 */
public class ActionCallback extends AppCompatDialog {

    /**
     * These index the builder's button arrays and buttonIds below; the three must agree.
     */
    static final int POSITIVE = 0;
    static final int NEGATIVE = 1;
    static final int NEUTRAL = 2;

    /** The animation view; callers set its scale type before show(). */
    public final LottieAnimationView animationView;

    ActionCallback(AlertDialogBuilder builder) {
        // A theme can only be given to the super constructor, so themeOf is worked out before
        // anything else.
        super(builder.activity, themeOf(builder));
        setContentView(R.layout.dialog_action);
        setCancelable(builder.cancelable);

        animationView = findViewById(R.id.dialog_animation);
        // A style resource cannot be played, so the animation view is hidden whenever animationRes
        // is 0 or a style.
        if (builder.animationRes != 0 && themeOf(builder) == 0) {
            animationView.setAnimation(builder.animationRes);
            // -1 repeats the animation without end.
            animationView.setRepeatCount(-1);
            animationView.playAnimation();
        } else {
            animationView.setVisibility(View.GONE);
        }
        showText(R.id.dialog_title, builder.title);
        showText(R.id.dialog_message, builder.message);

        int[] buttonIds = {R.id.dialog_positive, R.id.dialog_negative, R.id.dialog_neutral};
        for (int i = 0; i < buttonIds.length; i++) {
            MaterialButton button = findViewById(buttonIds[i]);
            // A null text means no button. A button with text but no handler still shows, and a
            // tap does nothing, not even dismissing the dialog.
            if (builder.buttonTexts[i] == null) {
                button.setVisibility(View.GONE);
                continue;
            }
            button.setText(builder.buttonTexts[i]);
            if (builder.buttonIcons[i] != 0) {
                button.setIconResource(builder.buttonIcons[i]);
            }
            ActionHandler handler = builder.buttonHandlers[i];
            if (handler != null) {
                // handler is a fresh local on each pass, so each lambda keeps its own button's
                // handler.
                button.setOnClickListener(v -> handler.accept(this));
            }
        }
    }

    private void showText(int viewId, String text) {
        TextView view = findViewById(viewId);
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    /** A style resource given as animationRes themes the dialog; 0 keeps the default theme. */
    private static int themeOf(AlertDialogBuilder builder) {
        int res = builder.animationRes;
        if (res != 0 && "style".equals(builder.activity.getResources().getResourceTypeName(res))) {
            return res;
        }
        return 0;
    }
}
