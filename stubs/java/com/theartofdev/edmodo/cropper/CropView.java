package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop screen's view: the image fitted to the view, with a frame (first the whole image)
 * that a drag inside moves and a drag at a corner resizes, keeping its shape when asked to.
 */
final class CropView extends View {
    private final Bitmap image;
    private final boolean fixAspectRatio;
    private final Matrix fit = new Matrix();
    private final RectF imageBounds = new RectF();
    private final RectF frame = new RectF();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final float touchSlop;
    private int dragCorner = -1;
    private float lastX, lastY;

    CropView(Context context, Bitmap image, boolean fixAspectRatio) {
        super(context);
        this.image = image;
        this.fixAspectRatio = fixAspectRatio;
        touchSlop = 24 * getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x88000000);
    }

    /** The frame in the image's own pixels. */
    Rect getCropRect() {
        float scale = imageBounds.width() / image.getWidth();
        int left = Math.round((frame.left - imageBounds.left) / scale);
        int top = Math.round((frame.top - imageBounds.top) / scale);
        int right = Math.round((frame.right - imageBounds.left) / scale);
        int bottom = Math.round((frame.bottom - imageBounds.top) / scale);
        Rect rect = new Rect(Math.max(0, left), Math.max(0, top), Math.min(image.getWidth(), right), Math.min(image.getHeight(), bottom));
        if (rect.width() < 1 || rect.height() < 1) {
            rect.set(0, 0, image.getWidth(), image.getHeight());
        }
        return rect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        fit.mapRect(imageBounds, new RectF(0, 0, image.getWidth(), image.getHeight()));
        // The frame starts on the whole image; the library's crop window starts inset by a tenth
        // of the image on each side by default.
        frame.set(imageBounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(image, fit, null);
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, frame.top, shadePaint);
        canvas.drawRect(imageBounds.left, frame.bottom, imageBounds.right, imageBounds.bottom, shadePaint);
        canvas.drawRect(imageBounds.left, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, imageBounds.right, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragCorner = cornerAt(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragCorner >= 0) {
                    resize(x, y);
                } else if (frame.contains(lastX, lastY)) {
                    float dx = Math.max(imageBounds.left - frame.left, Math.min(x - lastX, imageBounds.right - frame.right));
                    float dy = Math.max(imageBounds.top - frame.top, Math.min(y - lastY, imageBounds.bottom - frame.bottom));
                    frame.offset(dx, dy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragCorner = -1;
                return true;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none near. */
    private int cornerAt(float x, float y) {
        float[][] corners = {{frame.left, frame.top}, {frame.right, frame.top}, {frame.right, frame.bottom}, {frame.left, frame.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) <= touchSlop && Math.abs(corners[i][1] - y) <= touchSlop) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only corners resize here; the library's crop window also resizes by dragging its edges.
     */
    private void resize(float x, float y) {
        float min = 2 * touchSlop;
        float aspect = frame.width() / frame.height();
        x = Math.max(imageBounds.left, Math.min(x, imageBounds.right));
        y = Math.max(imageBounds.top, Math.min(y, imageBounds.bottom));
        boolean left = dragCorner == 0 || dragCorner == 3;
        boolean top = dragCorner == 0 || dragCorner == 1;
        RectF next = new RectF(frame);
        if (left) {
            next.left = Math.min(x, frame.right - min);
        } else {
            next.right = Math.max(x, frame.left + min);
        }
        if (top) {
            next.top = Math.min(y, frame.bottom - min);
        } else {
            next.bottom = Math.max(y, frame.top + min);
        }
        if (fixAspectRatio) {
            float height = next.width() / aspect;
            if (top) {
                next.top = next.bottom - height;
            } else {
                next.bottom = next.top + height;
            }
            if (next.top < imageBounds.top || next.bottom > imageBounds.bottom) {
                return;
            }
        }
        frame.set(next);
    }
}
