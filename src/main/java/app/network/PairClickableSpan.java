/*
 * Link-styled clickable text span. A tap clears the text selection, redraws the view, then
 * forwards the click to the View.OnClickListener held as the second element of its pair.
 */
package app.network;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

public final class PairClickableSpan extends ClickableSpan {
    public final Pair pair;

    public PairClickableSpan(Pair pair) {
        this.pair = pair;
    }

    @Override
    public void onClick(View view) {
        // Assumes the clicked view is a TextView holding Spannable text; other views or text types
        // make these casts throw.
        Spannable spanText = (Spannable) ((TextView) view).getText();
        Selection.setSelection(spanText, 0);
        view.invalidate();
        ((View.OnClickListener) pair.second).onClick(view);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }
}
