/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.charts.RadarChart): draws the web
 * (rings and spokes), one filled polygon per data set from the top clockwise, and the X axis labels
 * at the spoke ends; the Y axis gives the scale (minimum at the centre, maximum at the rim).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

/**
 * Draws the web, the data polygons and the X labels. It never draws the Y axis labels, which
 * MPAndroidChart's RadarChart draws along a spoke.
 */
public class RadarChart extends Chart<RadarData> {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mYAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private int mWebColor = Color.rgb(122, 122, 122);
    private float mWebLineWidth = 1f;
    private boolean mDrawWeb = true;
    private final Path mPath = new Path();

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getYAxis() { return mYAxis; }

    public void setWebColor(int color) { mWebColor = color; }

    /** Width in dp. */
    public void setWebLineWidth(float width) { mWebLineWidth = width; }

    public void setDrawWeb(boolean enabled) { mDrawWeb = enabled; }

    /**
     * The body is empty, so the web cannot be spun by touch; MPAndroidChart rotates the chart on a
     * drag when this is enabled.
     */
    public void setRotationEnabled(boolean enabled) {
    }

    @Override
    public void notifyDataSetChanged() {
        if (mData != null) {
            mYAxis.calculate(mData.getYMin(), mData.getYMax());
        }
    }

    private int spokeCount() {
        int count = 0;
        for (IRadarDataSet set : mData.getDataSets()) {
            count = Math.max(count, set.getEntryCount());
        }
        return count;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        int spokes = spokeCount();
        if (spokes == 0) {
            return;
        }
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float labelRoom = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? mTextPaint.getFontSpacing() * 2f : 0f;
        float radius = Math.min(area.width(), area.height()) / 2f - labelRoom;
        if (radius <= 0) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        float min = mYAxis.getAxisMinimum();
        float range = mYAxis.getAxisMaximum() - min;
        float step = 360f / spokes;

        if (mDrawWeb) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(mWebLineWidth));
            mPaint.setColor(mWebColor);
            // Five evenly spaced rings are always drawn. MPAndroidChart draws one ring at each Y
            // axis label value, so its ring count follows the axis entries.
            for (int ring = 1; ring <= 5; ring++) {
                polygon(cx, cy, radius * ring / 5f, spokes, step, null);
                canvas.drawPath(mPath, mPaint);
            }
            for (int i = 0; i < spokes; i++) {
                float[] p = point(cx, cy, radius, i * step);
                canvas.drawLine(cx, cy, p[0], p[1], mPaint);
            }
        }

        float phase = mAnimator.getPhaseY();
        for (IRadarDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            float[] factors = new float[spokes];
            for (int i = 0; i < set.getEntryCount(); i++) {
                float value = set.getEntryForIndex(i).getY();
                factors[i] = range > 0 ? Math.max(0f, (value - min) / range) * phase : 0f;
            }
            polygon(cx, cy, radius, set.getEntryCount(), step, factors);
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(mPath, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mPaint);
            if (set.isDrawValuesEnabled()) {
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float[] p = point(cx, cy, radius * factors[i], i * step);
                    canvas.drawText(formatterOf(set).getPointLabel(set.getEntryForIndex(i)), p[0], p[1] - dp(4f), mTextPaint);
                }
            }
        }

        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTypeface(mXAxis.getTypeface());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < spokes; i++) {
                float[] p = point(cx, cy, radius + mTextPaint.getFontSpacing(), i * step);
                String label = mXAxis.getValueFormatter().getAxisLabel(i, mXAxis);
                if (label != null) {
                    canvas.drawText(label, p[0], p[1] - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
                }
            }
        }
    }

    /** Puts into mPath the polygon through the spokes, each at radius times its factor (1 if none). */
    private void polygon(float cx, float cy, float radius, int count, float step, float[] factors) {
        mPath.reset();
        for (int i = 0; i < count; i++) {
            float r = factors == null ? radius : radius * factors[i];
            float[] p = point(cx, cy, r, i * step);
            if (i == 0) {
                mPath.moveTo(p[0], p[1]);
            } else {
                mPath.lineTo(p[0], p[1]);
            }
        }
        mPath.close();
    }

    /** The point at a distance from the centre, at an angle measured clockwise from the top. */
    private static float[] point(float cx, float cy, float distance, float angle) {
        double rad = Math.toRadians(angle - 90f);
        return new float[]{cx + (float) (distance * Math.cos(rad)), cy + (float) (distance * Math.sin(rad))};
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // Always null, so a tap never selects an entry; MPAndroidChart highlights the entry
        // nearest the touch.
        return null;
    }
}
