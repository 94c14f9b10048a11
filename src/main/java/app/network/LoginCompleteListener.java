/*
 * Clickable span whose look and tap both come from the Pair it wraps. The span must sit in a
 * TextView whose text is Spannable, and the Pair's second value must be a View.OnClickListener, or
 * the casts in onClick fail.
 */
package app.network;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

/**
 * Link span over one label of a text: a tap runs the label's click listener (the Pair's second
 * value).
 */
public final class LoginCompleteListener extends ClickableSpan {
    public final Pair link;

    public LoginCompleteListener(Pair link) {
        this.link = link;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Uses the paint's own link colour, so the label follows the text view's link colour
        // setting.
        paint.setColor(paint.linkColor);
        paint.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        // Clears the selection the tap left, so the label does not stay highlighted.
        Selection.setSelection((Spannable) ((TextView) widget).getText(), 0);
        widget.invalidate();
        ((View.OnClickListener) link.second).onClick(widget);
    }
}
