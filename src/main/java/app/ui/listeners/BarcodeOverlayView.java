/*
 * A barcode view with a square viewfinder. After the base drawing, it draws a white, anti-aliased
 * 40sp text label, placed just below the framing rectangle when one exists.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import barcode.BarcodeView;

public final class BarcodeOverlayView extends BarcodeView {
    public final Paint textPaint;

    public BarcodeOverlayView(Context context) {
        super(context);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // applyDimension converts 40sp to pixels for the current display, for example 120 px at a
        // scaled density of 3.0.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40,
                getResources().getDisplayMetrics()));
        setSquareViewFinder(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect framingRect = getFramingRect();
        String text = "";
        float textWidth;
        float textHeight = 10;
        if (framingRect != null) {
            textWidth = framingRect.left;
            textHeight += textPaint.getTextSize() + framingRect.bottom;
        } else {
            // With no framing rectangle, x is canvas height minus text size minus 10, and y stays
            // 10. For example, a height of 1000 px and a text size of 120 px give x 870.
            textWidth = canvas.getHeight() - textPaint.getTextSize() - 10;
        }
        canvas.drawText(text, textWidth, textHeight, textPaint);
    }
}
