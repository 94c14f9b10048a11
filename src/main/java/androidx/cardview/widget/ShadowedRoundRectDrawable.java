/*
 * Paints a card's rounded background inset from its bounds, leaving room for a shadow. The shadow
 * sizes set through c(..) decide both the padding reported by getPadding and the inset used in
 * draw, so the content and the painted shape stay in step. Colour changes from the state list
 * recolour the fill paint, and any change sets l and invalidates.
 */
package androidx.cardview.widget;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.fennotro.R;

/**
 * Rounded rectangle background with room for a shadow: f corner radius, j shadow size, h maximum
 * shadow size, a inset of the shadow, k background colours, b the fill paint, o whether padding
 * covers the corners, l set when the shape must be measured again.
 */
public class ShadowedRoundRectDrawable extends Drawable {
    private static final double COS_45 = Math.cos(Math.toRadians(45));

    public final int a;
    public final Paint b;
    public float f;
    public float h;
    public float j;
    public ColorStateList k;
    public boolean l = true;
    public boolean o = true;
    private final RectF bounds = new RectF();

    public ShadowedRoundRectDrawable(Resources resources, ColorStateList backgroundColor, float radius, float shadowSize, float maxShadowSize) {
        a = resources.getDimensionPixelSize(R.dimen.cardview_compat_inset_shadow);
        b = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        k = backgroundColor == null ? ColorStateList.valueOf(0) : backgroundColor;
        b.setColor(k.getColorForState(getState(), k.getDefaultColor()));
        // Rounds to the nearest whole pixel: radius 7.6 gives 8 and radius 7.4 gives 7.
        f = (int) (radius + 0.5f);
        c(shadowSize, maxShadowSize);
    }

    /**
     * Sets shadow and maximum shadow size, both rounded down to even values; the shadow never
     * exceeds the maximum.
     */
    public void c(float shadowSize, float maxShadowSize) {
        if (shadowSize < 0.0f) {
            throw new IllegalArgumentException("Invalid shadow size " + shadowSize + ". Must be >= 0");
        }
        if (maxShadowSize < 0.0f) {
            throw new IllegalArgumentException("Invalid max shadow size " + maxShadowSize + ". Must be >= 0");
        }
        // Truncating and then dropping an odd value keeps sizes even, e.g. 5.7 becomes 4; with the
        // max going from 3.2 to 2, the shadow is then clamped to 2.
        int evenShadow = (int) shadowSize;
        int evenMax = (int) maxShadowSize;
        shadowSize = evenShadow % 2 == 1 ? evenShadow - 1 : evenShadow;
        maxShadowSize = evenMax % 2 == 1 ? evenMax - 1 : evenMax;
        if (shadowSize > maxShadowSize) {
            shadowSize = maxShadowSize;
        }
        // Unchanged sizes skip the invalidate, so repeating a call costs no redraw.
        if (j == shadowSize && h == maxShadowSize) {
            return;
        }
        j = shadowSize;
        h = maxShadowSize;
        l = true;
        invalidateSelf();
    }

    @Override
    public boolean getPadding(Rect padding) {
        // With o set, the padding also covers what the corner rounding cuts away, 1 - cos 45°
        // (about 0.293) of the radius; radius 8 adds about 2.34.
        float corner = o ? (float) ((1 - COS_45) * f) : 0.0f;
        // With h 4 and radius 8 this gives ceil(6 + 2.34) = 9 top and bottom and ceil(4 + 2.34) =
        // 7 left and right.
        int vertical = (int) Math.ceil(h * 1.5f + corner);
        int horizontal = (int) Math.ceil(h + corner);
        padding.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = k.getColorForState(state, k.getDefaultColor());
        // Returning false when the colour is the same tells the framework that no redraw is
        // needed.
        if (b.getColor() == color) {
            return false;
        }
        b.setColor(color);
        l = true;
        invalidateSelf();
        return true;
    }

    @Override
    public boolean isStateful() {
        return k.isStateful() || super.isStateful();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect area = getBounds();
        float inset = h * 1.5f;
        // The inset is h at the sides and 1.5 h top and bottom, the same room getPadding reserves
        // before its corner term.
        bounds.set(area.left + h, area.top + inset, area.right - h, area.bottom - inset);
        l = false;
        canvas.drawRoundRect(bounds, f, f, b);
    }

    @Override
    public void setAlpha(int alpha) {
        b.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        b.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
