package com.anychart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import m1.h_2;

/**
 * Stands in for AnyChart's AnyChartView. The AnyChart script library is not at hand, so the view
 * reads the column series and its colour from the chart's script lines and draws the columns
 * itself: one bar per point, scaled from zero to the largest value, its x label below it.
 */
public class AnyChartView extends View {
    private static final Pattern COLOR = Pattern.compile("^(\\w+)\\.color\\(\"([^\"]*)\"\\);$");
    private final List<String> labels = new ArrayList<>();
    private final List<Double> values = new ArrayList<>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.rgb(100, 181, 246));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Takes the script lines written for the chart so far and shows its column series. */
    public void setChart(h_2 chart) {
        labels.clear();
        values.clear();
        // Only the chart's column series and its colour are read. Every other script line, such as
        // titles, axes or other series types, is ignored. AnyChart's view instead runs the whole
        // chart script in a WebView.
        Pattern column = Pattern.compile("^(\\w+) = " + Pattern.quote(chart.a_2 + ".column(") + "(.*)\\);$");
        String series = null;
        for (String line : m1.a.b().takeLines()) {
            Matcher matcher = column.matcher(line);
            if (matcher.matches()) {
                series = matcher.group(1);
                readPoints(matcher.group(2));
                continue;
            }
            Matcher color = COLOR.matcher(line);
            if (series != null && color.matches() && color.group(1).equals(series)) {
                try {
                    barPaint.setColor(Color.parseColor(color.group(2)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        invalidate();
    }

    private void readPoints(String array) {
        try {
            JSONArray points = new JSONArray(array);
            for (int i = 0; i < points.length(); i++) {
                JSONObject point = points.optJSONObject(i);
                if (point != null) {
                    labels.add(point.optString("x"));
                    values.add(point.optDouble("value", 0));
                }
            }
        } catch (Exception e) {
            // No points: the view stays empty.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (values.isEmpty()) {
            return;
        }
        double max = 0;
        for (double value : values) {
            max = Math.max(max, value);
        }
        float textHeight = textPaint.getTextSize() * 1.5f;
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight;
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) values.size();
        for (int i = 0; i < values.size(); i++) {
            float left = getPaddingLeft() + slot * i;
            float height = max <= 0 ? 0 : (float) (values.get(i) / max) * (bottom - top);
            canvas.drawRect(left + slot * 0.15f, bottom - height, left + slot * 0.85f, bottom, barPaint);
            canvas.drawText(labels.get(i), left + slot / 2, bottom + textHeight * 0.8f, textPaint);
        }
        canvas.drawText("\u20b9" + Math.round(max), getPaddingLeft() + slot / 2, top - textHeight * 0.3f, textPaint);
    }
}
