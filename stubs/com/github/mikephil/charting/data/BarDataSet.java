/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.data.BarDataSet).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private int mBarShadowColor = Color.rgb(215, 215, 215);
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setBarShadowColor(int color) { mBarShadowColor = color; }

    public int getBarShadowColor() { return mBarShadowColor; }

    public void setHighLightAlpha(int alpha) { mHighLightAlpha = alpha; }

    public int getHighLightAlpha() { return mHighLightAlpha; }
}
