package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * How a card paints its rounded background and shadow, and sizes itself for them.
 */
public interface d_2 {
    /** Sets the corner radius. */
    void a(c_2 card, float radius);

    /** Elevation. */
    float b(c_2 card);

    /** Corner radius. */
    float c(c_2 card);

    /** The compat padding setting changed. */
    void h(c_2 card);

    /** Sets the elevation. */
    void i(c_2 card, float elevation);

    /** Maximum elevation. */
    float k(c_2 card);

    /** Background colours. */
    ColorStateList l(c_2 card);

    /** Updates minimum size and padding. */
    void n(c_2 card);

    /** Minimum height. */
    float r(c_2 card);

    /** Minimum width. */
    float s(c_2 card);

    /** Sets up the background of a new card. */
    void t(a card, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    /** The prevent-corner-overlap setting changed. */
    void u(c_2 card);

    /** Sets the background colours. */
    void v(c_2 card, ColorStateList color);

    /** Sets the maximum elevation. */
    void w(c_2 card, float maxElevation);
}
