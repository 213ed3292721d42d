/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.data.RadarDataSet): one polygon of a
 * radar chart with its line and fill.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarDataSet extends DataSet<RadarEntry> implements IRadarDataSet {

    private boolean mDrawFilled;
    private int mFillColor = android.graphics.Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;
    private float mLineWidth = 2.5f;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        super(entries, label);
    }

    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    @Override
    public boolean isDrawFilledEnabled() { return mDrawFilled; }

    public void setFillColor(int color) { mFillColor = color; }

    @Override
    public int getFillColor() { return mFillColor; }

    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }

    @Override
    public int getFillAlpha() { return mFillAlpha; }

    /** Width in dp, 0.2 to 10. */
    public void setLineWidth(float width) { mLineWidth = Math.max(0.2f, Math.min(10f, width)); }

    /**
     * This gives the width in dp as it was set, while the library's setLineWidth converts it to
     * pixels, so its getter gives pixels.
     */
    @Override
    public float getLineWidth() { return mLineWidth; }
}
