package androidx.cardview.widget;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * How a card paints its rounded background and shadow, and sizes itself for them.
 */
public interface CardBackgroundImpl {
    /** Sets the corner radius. */
    void a(CardBackgroundHost card, float radius);

    /** Elevation. */
    float b(CardBackgroundHost card);

    /** Corner radius. */
    float c(CardBackgroundHost card);

    /** The compat padding setting changed. */
    void h(CardBackgroundHost card);

    /** Sets the elevation. */
    void i(CardBackgroundHost card, float elevation);

    /** Maximum elevation. */
    float k(CardBackgroundHost card);

    /** Background colours. */
    ColorStateList l(CardBackgroundHost card);

    /** Updates minimum size and padding. */
    void n(CardBackgroundHost card);

    /** Minimum height. */
    float r(CardBackgroundHost card);

    /** Minimum width. */
    float s(CardBackgroundHost card);

    /** Sets up the background of a new card. */
    void t(CardBackgroundLink card, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    /** The prevent-corner-overlap setting changed. */
    void u(CardBackgroundHost card);

    /** Sets the background colours. */
    void v(CardBackgroundHost card, ColorStateList color);

    /** Sets the maximum elevation. */
    void w(CardBackgroundHost card, float maxElevation);
}
