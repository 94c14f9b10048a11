/*
 * Mutable sizes with no logic. A zero size means unknown, so any ratio must check for zero before
 * dividing.
 */
package app.preview;

import android.view.View;

/**
 * The sizes a preview is cropped by: the view's, the camera stream's (each 0 until known), the view
 * that is scaled, and whether the last scaling cropped it.
 */
public class PreviewSize {
    public int viewWidth;
    public int viewHeight;
    public int previewWidth;
    public int previewHeight;
    public View view;
    public boolean cropped;
}
