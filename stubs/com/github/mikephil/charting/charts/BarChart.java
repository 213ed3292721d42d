/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.charts.BarChart): draws its bar
 * data as plain bars (see BarLineChartBase).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.LineData;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mFitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    public boolean isDrawBarShadowEnabled() { return mDrawBarShadow; }

    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }

    public boolean isDrawValueAboveBarEnabled() { return mDrawValueAboveBar; }

    public void setHighlightFullBarEnabled(boolean enabled) { mHighlightFullBarEnabled = enabled; }

    /**
     * Never read: the stub always widens X range by half a bar width each side; the library does
     * so only with fit bars on.
     */
    public void setFitBars(boolean enabled) { mFitBars = enabled; }

    public BarData getBarData() { return mData; }

    @Override
    protected BarData barData() { return mData; }

    @Override
    protected LineData lineData() { return null; }

    @Override
    protected void drawData(Canvas canvas) {
        if (mData != null) {
            drawBars(canvas, mData, 0);
        }
    }
}
