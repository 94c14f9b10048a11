/*
 * Passes a background drawable's size needs on to its CardView: a(..) only ever raises the card's
 * minimum width and height, and b(..) records the shadow padding in c for the card to read.
 */
package androidx.cardview.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Links a CardView (b) with the drawable that paints its background and shadow (a); a(..) and
 * b(..) take the minimum size and shadow padding that the drawable needs.
 */
public class CardBackgroundLink implements CardBackgroundHost {
    public Drawable a;
    public final CardView b;
    public final Rect c = new Rect();

    public CardBackgroundLink(CardView cardView) {
        this.b = cardView;
    }

    /** Raises the card's minimum size to what the shadow needs. */
    public void a(int minWidth, int minHeight) {
        // Nothing is ever lowered here: after a(40, 30), a later a(20, 50) keeps width 40 and
        // raises height to 50.
        if (minWidth > b.getMinimumWidth()) {
            b.setMinimumWidth(minWidth);
        }
        if (minHeight > b.getMinimumHeight()) {
            b.setMinimumHeight(minHeight);
        }
    }

    /** Keeps the room the shadow takes on each side of the card. */
    public void b(int left, int top, int right, int bottom) {
        c.set(left, top, right, bottom);
    }
}
