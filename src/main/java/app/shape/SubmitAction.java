/*
 * Implementers supply only buildClipPath and isDismissible, and the default methods map these onto
 * ClipPathManager.ClipPathCreator's createClipPath and requiresBitmap.
 */
package app.shape;

import android.graphics.Path;

import io.github.florent37.shapeofview.manager.ClipPathManager;

/**
 * Clip path of a shaped view for a given size (buildClipPath), and whether the clip needs a bitmap
 * (isDismissible); it serves as the view's clip path creator.
 */
public interface SubmitAction extends ClipPathManager.ClipPathCreator {
    Path buildClipPath(int width, int height);

    boolean isDismissible();

    @Override
    default Path createClipPath(int width, int height) {
        // Width and height are passed through unchanged.
        return buildClipPath(width, height);
    }

    @Override
    default boolean requiresBitmap() {
        return isDismissible();
    }
}
