/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.charts.CombinedChart): draws its
 * bar and line data in the draw order given (see BarLineChartBase).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Only bar and line data are drawn here; bubble, candle and scatter entries in the draw order are
 * skipped, whereas MPAndroidChart's CombinedChart draws all five kinds of data in that order.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {

    public enum DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) {
            mDrawOrder = order;
        }
    }

    public DrawOrder[] getDrawOrder() { return mDrawOrder; }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }

    public void setHighlightFullBarEnabled(boolean enabled) { mHighlightFullBarEnabled = enabled; }

    public BarData getBarData() { return mData == null ? null : mData.getBarData(); }

    public LineData getLineData() { return mData == null ? null : mData.getLineData(); }

    @Override
    protected BarData barData() { return getBarData(); }

    @Override
    protected LineData lineData() { return getLineData(); }

    @Override
    protected void drawData(Canvas canvas) {
        BarData bars = getBarData();
        LineData lines = getLineData();
        int barSets = bars == null ? 0 : bars.getDataSetCount();
        Set<DrawOrder> order = new LinkedHashSet<>();
        for (DrawOrder o : mDrawOrder) {
            order.add(o);
        }
        for (DrawOrder o : order) {
            if (o == DrawOrder.BAR && bars != null) {
                drawBars(canvas, bars, 0);
            } else if (o == DrawOrder.LINE && lines != null) {
                drawLines(canvas, lines, barSets);
            }
        }
    }
}
