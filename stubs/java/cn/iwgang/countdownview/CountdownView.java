package cn.iwgang.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Stands in for CountdownView (cn.iwgang.countdownview): shows the time left as mm:ss (hh:mm:ss
 * from an hour on, with hundredths when showMillisecond is set), run by a {@link CountdownTask}.
 */
public class CountdownView extends View {
    public CountdownTask timer;
    public boolean showMillisecond;
    OnCountdownEndListener onCountdownEndListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String shown = "00:00";

    /**
     * Custom XML attributes, such as text size, colour and which time units to show, are ignored
     * here: the text is always black and 24sp. The library's CountdownView reads them from attrs.
     */
    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    /** Shows ms as the time left. */
    public void updateShow(long ms) {
        long seconds = ms / 1000;
        String text = seconds >= 3600
                ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        if (showMillisecond) {
            text += String.format(Locale.US, ":%02d", ms % 1000 / 10);
        }
        boolean wider = text.length() != shown.length();
        shown = text;
        if (wider) {
            requestLayout();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        int width = (int) Math.ceil(textPaint.measureText(shown)) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = getHeight() / 2f - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(shown, getWidth() / 2f, baseline, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.stop();
        }
    }

    /** Told when the countdown reaches zero. */
    public interface OnCountdownEndListener {
        void onEnd(CountdownView countdownView);
    }
}
