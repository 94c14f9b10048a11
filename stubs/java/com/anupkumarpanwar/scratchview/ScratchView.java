package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for ScratchView (com.anupkumarpanwar.scratchview): a grey layer over what lies below
 * it that the finger scratches off. After each stroke the scratched-off share is measured in the
 * background; from half on the whole layer is cleared, and from a third on the listener hears the
 * card is revealed.
 */
public class ScratchView extends View {
    private static final ExecutorService MEASURER = Executors.newSingleThreadExecutor();
    public Bitmap scratchBitmap;
    public Canvas scratchCanvas;
    public IRevealListener revealListener;
    /** Share of the layer scratched off, 0 to 1, as last measured. */
    public float revealPercent;
    /** Measurements started and not yet finished. */
    public int pendingChecks;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path stroke = new Path();

    /**
     * XML attributes such as overlay_image are ignored here, so the layer is always plain light
     * grey. The library's ScratchView draws its overlay image from them.
     */
    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setStrokeWidth(40 * getResources().getDisplayMetrics().density);
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    /** The layer's bounds in this view: left, top, right, bottom. */
    public int[] getViewBounds() {
        return new int[]{0, 0, getWidth(), getHeight()};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            scratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            scratchCanvas = new Canvas(scratchBitmap);
            scratchCanvas.drawColor(Color.LTGRAY);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scratchBitmap != null) {
            canvas.drawBitmap(scratchBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scratchCanvas == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stroke.reset();
                stroke.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                stroke.lineTo(event.getX(), event.getY());
                scratchCanvas.drawPath(stroke, clearPaint);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                stroke.lineTo(event.getX(), event.getY());
                scratchCanvas.drawPath(stroke, clearPaint);
                invalidate();
                checkRevealed();
                break;
            default:
                break;
        }
        return true;
    }

    /** Measures the scratched-off share in the background and acts on it on the main thread. */
    public void checkRevealed() {
        if (scratchBitmap == null || pendingChecks > 0) {
            return;
        }
        pendingChecks++;
        final Bitmap snapshot = scratchBitmap.copy(Bitmap.Config.ARGB_8888, false);
        Handler main = new Handler(Looper.getMainLooper());
        MEASURER.execute(() -> {
            int[] pixels = new int[snapshot.getWidth() * snapshot.getHeight()];
            snapshot.getPixels(pixels, 0, snapshot.getWidth(), 0, 0, snapshot.getWidth(), snapshot.getHeight());
            int cleared = 0;
            for (int pixel : pixels) {
                if (Color.alpha(pixel) == 0) {
                    cleared++;
                }
            }
            float share = pixels.length == 0 ? 0f : (float) cleared / pixels.length;
            main.post(() -> {
                pendingChecks--;
                onRevealMeasured(share);
            });
        });
    }

    private void onRevealMeasured(float share) {
        float previous = revealPercent;
        if (previous >= 0.33f) {
            return;
        }
        revealPercent = share;
        if (previous != share && revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, share);
        }
        if (share >= 0.5f) {
            reveal();
        }
        if (revealPercent >= 0.33f && revealListener != null) {
            revealListener.onRevealed(this);
        }
    }

    /** Clears the whole layer. */
    public void reveal() {
        if (scratchCanvas != null) {
            scratchCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        revealPercent = 1f;
        invalidate();
    }

    /** Told each new scratched-off share, and once a third of the layer is scratched off. */
    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }
}
