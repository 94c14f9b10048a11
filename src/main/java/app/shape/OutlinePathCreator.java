/*
 * Implementers supply only buildOutline and isEnabled, and the default methods map these onto
 * ClipPathManager.ClipPathCreator's createClipPath and requiresBitmap.
 */
package app.shape;

import android.graphics.Path;

import io.github.florent37.shapeofview.manager.ClipPathManager;

/**
 * Outline of a shaped view for a given size (buildOutline), and whether the clip needs a bitmap
 * (isEnabled); it serves as the view's clip path creator.
 */
public interface OutlinePathCreator extends ClipPathManager.ClipPathCreator {
    Path buildOutline(int width, int height);

    boolean isEnabled();

    @Override
    default Path createClipPath(int width, int height) {
        // Width and height are passed through unchanged.
        return buildOutline(width, height);
    }

    @Override
    default boolean requiresBitmap() {
        return isEnabled();
    }
}
