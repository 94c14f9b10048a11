/*
 * Maps animation progress onto a curve given as evenly spaced stop values, clamping progress to
 * 0..1 and blending the two stops around it.
 */
package anim;

import android.view.animation.Interpolator;

import app.text2.UiUtils;

public abstract class KeyframeInterpolator implements Interpolator {
    public final float[] stops;
    public final float stepSize;

    public KeyframeInterpolator(float[] stops) {
        this.stops = stops;
        this.stepSize = 1f / (stops.length - 1);
    }

    @Override
    public final float getInterpolation(float interpolation) {
        if (interpolation >= 1f) {
            return 1f;
        }
        if (interpolation <= 0f) {
            return 0f;
        }
        // Interpolate linearly between the two surrounding stops
        int keyStep = Math.min((int) ((stops.length - 1) * interpolation), stops.length - 2);
        return UiUtils.lerp(stops[keyStep + 1], stops[keyStep],
                (interpolation - keyStep * stepSize) / stepSize,
                stops[keyStep]);
    }
}
