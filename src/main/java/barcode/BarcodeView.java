/*
 * Draws a scanner viewfinder: four dark bands around a framing rect and L-shaped marks at its
 * corners. The rect is recomputed whenever the view's size changes or the square setting is set,
 * and each recompute asks for a redraw; while the width or height is zero the rect is null and
 * nothing is drawn. Colours, stroke width and corner-mark length come from app resources, read
 * once when the view is built.
 */
package barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.fennotro.R;

/**
 * The frame drawn over the camera preview: the area outside the framing rect is darkened and its
 * corners are marked. The rect is centred, 5/8 of the view wide (square when set so), and is null
 * until the view has a size.
 */
public class BarcodeView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final int borderLength;
    private boolean squareViewFinder;
    private Rect framingRect;

    public BarcodeView(Context context) {
        super(context);
        maskPaint.setColor(getResources().getColor(R.color.color_0363));
        borderPaint.setColor(getResources().getColor(R.color.color_0361));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getInteger(R.integer.integer_0047));
        borderPaint.setAntiAlias(true);
        borderLength = getResources().getInteger(R.integer.integer_0046);
    }

    public Rect getFramingRect() {
        return framingRect;
    }

    public void setSquareViewFinder(boolean squareViewFinder) {
        this.squareViewFinder = squareViewFinder;
        // Recomputed at once with the current size; before layout that is 0 x 0, so the rect stays
        // null until onSizeChanged.
        updateFramingRect(getWidth(), getHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateFramingRect(w, h);
    }

    private void updateFramingRect(int w, int h) {
        if (w == 0 || h == 0) {
            framingRect = null;
            return;
        }
        int width = w * 5 / 8;
        // Example: a 1080 x 1920 view gives 675 x 1200 at left 202, top 360; square, it gives 675
        // x 675 at top 622.
        int height = squareViewFinder ? width : h * 5 / 8;
        // The clamps matter only in square mode, where 5/8 of the width can exceed the height:
        // 1920 x 1080 gives 1200, cut to 1080.
        width = Math.min(width, w);
        height = Math.min(height, h);
        int left = (w - width) / 2;
        int top = (h - height) / 2;
        framingRect = new Rect(left, top, left + width, top + height);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Rect rect = framingRect;
        if (rect == null) {
            return;
        }
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        canvas.drawRect(0, 0, w, rect.top, maskPaint);
        // The side and bottom bands start one pixel past the right and bottom edges, so the rect's
        // edge pixels stay unmasked.
        canvas.drawRect(0, rect.top, rect.left, rect.bottom + 1, maskPaint);
        canvas.drawRect(rect.right + 1, rect.top, w, rect.bottom + 1, maskPaint);
        canvas.drawRect(0, rect.bottom + 1, w, h, maskPaint);
        // corner marks
        canvas.drawLine(rect.left, rect.top, rect.left + borderLength, rect.top, borderPaint);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.top + borderLength, borderPaint);
        canvas.drawLine(rect.right, rect.top, rect.right - borderLength, rect.top, borderPaint);
        canvas.drawLine(rect.right, rect.top, rect.right, rect.top + borderLength, borderPaint);
        canvas.drawLine(rect.left, rect.bottom, rect.left + borderLength, rect.bottom, borderPaint);
        canvas.drawLine(rect.left, rect.bottom, rect.left, rect.bottom - borderLength, borderPaint);
        canvas.drawLine(rect.right, rect.bottom, rect.right - borderLength, rect.bottom, borderPaint);
        canvas.drawLine(rect.right, rect.bottom, rect.right, rect.bottom - borderLength, borderPaint);
    }
}
