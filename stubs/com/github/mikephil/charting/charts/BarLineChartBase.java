/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.charts.BarLineChartBase): charts
 * with an X axis and left/right Y axes. It works out the axis ranges and label positions from the
 * data and the axis settings, draws grid, axis lines and labels, and draws bars and lines plainly
 * (no zoom or drag). A tap selects the entry nearest in x.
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
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected boolean mDrawGridBackground;
    protected boolean mDrawBorders;
    protected boolean mScaleXEnabled = true;
    protected boolean mScaleYEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mPinchZoomEnabled;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected int mMaxVisibleCount = 100;
    protected Paint mGridBackgroundPaint;
    protected boolean mDrawBarShadow;
    protected boolean mDrawValueAboveBar = true;
    protected boolean mHighlightFullBarEnabled;
    private final RectF mPlot = new RectF();

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setGridBackgroundColor(int color) { mGridBackgroundPaint.setColor(color); }

    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) { mScaleXEnabled = enabled; }

    public void setScaleYEnabled(boolean enabled) { mScaleYEnabled = enabled; }

    public boolean isScaleXEnabled() { return mScaleXEnabled; }

    public boolean isScaleYEnabled() { return mScaleYEnabled; }

    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }

    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { mDoubleTapToZoomEnabled = enabled; }

    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }

    /** The space bars take either side of their x value, for the X axis range. */
    protected float barHalfWidth() {
        BarData bars = barData();
        return bars == null ? 0f : bars.getBarWidth() / 2f;
    }

    protected abstract BarData barData();

    protected abstract LineData lineData();

    @Override
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        float half = barHalfWidth();
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        // Axis ranges are recomputed from the data on every draw here, whereas the library
        // recomputes them only when notifyDataSetChanged is called.
        notifyDataSetChanged();
        mTextPaint.setTypeface(null);
        // The stub always keeps a fixed 10 dp margin inside the area, while the library's minimum
        // offset defaults to 15 dp and can be changed.
        float minOffset = dp(10f);
        float left = area.left + minOffset;
        float right = area.right - minOffset;
        float top = area.top + minOffset;
        float bottom = area.bottom - minOffset;
        if (showsLabels(mAxisLeft)) {
            left += maxLabelWidth(mAxisLeft) + dp(mAxisLeft.getXOffset());
        }
        if (showsLabels(mAxisRight)) {
            right -= maxLabelWidth(mAxisRight) + dp(mAxisRight.getXOffset());
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            float h = mTextPaint.getFontSpacing() + dp(mXAxis.getYOffset());
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom -= h;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
        }
        if (right <= left || bottom <= top) {
            return;
        }
        mPlot.set(left, top, right, bottom);
        if (mDrawGridBackground) {
            canvas.drawRect(mPlot, mGridBackgroundPaint);
        }
        drawYAxis(canvas, mAxisLeft, true);
        drawYAxis(canvas, mAxisRight, false);
        drawXAxis(canvas);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(dp(1f));
            canvas.drawRect(mPlot, mPaint);
        }
        canvas.save();
        canvas.clipRect(mPlot.left, top - dp(20f), mPlot.right, mPlot.bottom);
        drawData(canvas);
        canvas.restore();
    }

    /** Draws the data sets in the chart's order. */
    protected abstract void drawData(Canvas canvas);

    private boolean showsLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float maxLabelWidth(YAxis axis) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        float max = 0f;
        for (int i = 0; i < axis.mEntryCount; i++) {
            max = Math.max(max, mTextPaint.measureText(axis.getFormattedLabel(i)));
        }
        return max;
    }

    protected float xPx(float x) {
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        if (range == 0f) {
            return mPlot.centerX();
        }
        return mPlot.left + (x - mXAxis.mAxisMinimum) / range * mPlot.width();
    }

    protected float yPx(float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        if (range == 0f) {
            return mPlot.centerY();
        }
        float fraction = (y - axis.mAxisMinimum) / range;
        if (axis.isInverted()) {
            fraction = 1f - fraction;
        }
        return mPlot.bottom - fraction * mPlot.height();
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean leftSide) {
        if (!axis.isEnabled()) {
            return;
        }
        YAxis.AxisDependency dep = axis.getAxisDependency();
        if (axis.isDrawGridLinesEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(axis.getGridColor());
            mPaint.setStrokeWidth(dp(axis.getGridLineWidth()));
            for (int i = 0; i < axis.mEntryCount; i++) {
                float y = yPx(axis.mEntries[i], dep);
                canvas.drawLine(mPlot.left, y, mPlot.right, y, mPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(axis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(axis.getAxisLineWidth()));
            float x = leftSide ? mPlot.left : mPlot.right;
            canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mPaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(dp(axis.getTextSize()));
            mTextPaint.setColor(axis.getTextColor());
            mTextPaint.setTypeface(axis.getTypeface());
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            float gap = dp(axis.getXOffset());
            float x;
            if (leftSide) {
                mTextPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                x = outside ? mPlot.left - gap : mPlot.left + gap;
            } else {
                mTextPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                x = outside ? mPlot.right + gap : mPlot.right - gap;
            }
            float half = (mTextPaint.descent() + mTextPaint.ascent()) / 2f;
            for (int i = 0; i < axis.mEntryCount; i++) {
                canvas.drawText(axis.getFormattedLabel(i), x, yPx(axis.mEntries[i], dep) - half, mTextPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        XAxis.XAxisPosition pos = mXAxis.getPosition();
        boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTTOM_INSIDE
                || pos == XAxis.XAxisPosition.BOTH_SIDED;
        boolean top = pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.TOP_INSIDE
                || pos == XAxis.XAxisPosition.BOTH_SIDED;
        if (mXAxis.isDrawGridLinesEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mXAxis.getGridColor());
            mPaint.setStrokeWidth(dp(mXAxis.getGridLineWidth()));
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                float x = xPx(mXAxis.mEntries[i]);
                canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mXAxis.getAxisLineColor());
            mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            if (bottom) {
                canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, mPaint);
            }
            if (top) {
                canvas.drawLine(mPlot.left, mPlot.top, mPlot.right, mPlot.top, mPaint);
            }
        }
        if (mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTypeface(mXAxis.getTypeface());
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            float gap = dp(mXAxis.getYOffset());
            for (int i = 0; i < mXAxis.mEntryCount; i++) {
                String label = mXAxis.getFormattedLabel(i);
                float x = xPx(mXAxis.mEntries[i]);
                if (bottom) {
                    drawRotated(canvas, label, x, mPlot.bottom + gap - mTextPaint.ascent());
                }
                if (top) {
                    drawRotated(canvas, label, x, mPlot.top - gap - mTextPaint.descent());
                }
            }
        }
    }

    private void drawRotated(Canvas canvas, String text, float x, float y) {
        float angle = mXAxis.getLabelRotationAngle();
        if (angle == 0f) {
            canvas.drawText(text, x, y, mTextPaint);
        } else {
            canvas.save();
            canvas.rotate(angle, x, y);
            canvas.drawText(text, x, y, mTextPaint);
            canvas.restore();
        }
    }

    /** Draws the bars of the data, dataSetOffset being the index of its first set in the chart. */
    protected void drawBars(Canvas canvas, BarData data, int dataSetOffset) {
        float phaseY = mAnimator.getPhaseY();
        float phaseX = mAnimator.getPhaseX();
        float half = data.getBarWidth() / 2f;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            if (!set.isVisible()) {
                continue;
            }
            YAxis.AxisDependency dep = set.getAxisDependency();
            float zero = yPx(Math.max(getAxis(dep).mAxisMinimum, Math.min(0f, getAxis(dep).mAxisMaximum)), dep);
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = xPx(e.getX() - half);
                float r = xPx(e.getX() + half);
                if (mDrawBarShadow) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(l, mPlot.top, r, mPlot.bottom, mPaint);
                }
                float v = yPx(e.getY() * phaseY, dep);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(l, Math.min(v, zero), r, Math.max(v, zero), mPaint);
                if (isHighlighted(dataSetOffset + s, e.getX())) {
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(l, Math.min(v, zero), r, Math.max(v, zero), mPaint);
                }
                // Values show when this one set has fewer entries than the max visible count; the
                // library compares the entry count of all the chart's data, multiplied by the zoom
                // scale, instead.
                if (set.isDrawValuesEnabled() && set.getEntryCount() < mMaxVisibleCount) {
                    String label = formatterOf(set).getBarLabel(e);
                    mTextPaint.setTextSize(dp(set.getValueTextSize()));
                    mTextPaint.setColor(set.getValueTextColor(i));
                    mTextPaint.setTypeface(null);
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    boolean up = e.getY() >= 0;
                    float textY = mDrawValueAboveBar == up
                            ? Math.min(v, zero) - dp(4.5f)
                            : Math.min(v, zero) + dp(4.5f) - mTextPaint.ascent();
                    canvas.drawText(label, (l + r) / 2f, textY, mTextPaint);
                }
            }
        }
    }

    /** Draws the lines of the data, dataSetOffset being the index of its first set in the chart. */
    protected void drawLines(Canvas canvas, LineData data, int dataSetOffset) {
        float phaseY = mAnimator.getPhaseY();
        float phaseX = mAnimator.getPhaseX();
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            YAxis.AxisDependency dep = set.getAxisDependency();
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            int count = Math.max(1, (int) Math.ceil(set.getEntryCount() * phaseX));
            Path path = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPx(e.getX());
                float y = yPx(e.getY() * phaseY, dep);
                if (i == 0) {
                    path.moveTo(x, y);
                } else if (line != null && line.getMode() == LineDataSet.Mode.STEPPED) {
                    Entry prev = set.getEntryForIndex(i - 1);
                    path.lineTo(x, yPx(prev.getY() * phaseY, dep));
                    path.lineTo(x, y);
                } else {
                    // Every mode but stepped, the cubic and horizontal bezier modes included,
                    // joins points with straight segments here, while the library draws the bezier
                    // modes as curves.
                    path.lineTo(x, y);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(dp(line != null ? line.getLineWidth() : 1f));
            canvas.drawPath(path, mPaint);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xPx(e.getX());
                float y = yPx(e.getY() * phaseY, dep);
                if (line == null || line.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(line != null ? line.getCircleColor(i) : set.getColor(i));
                    canvas.drawCircle(x, y, dp(line != null ? line.getCircleRadius() : 4f) / 2f, mPaint);
                }
                // Only a vertical highlight line is drawn here; the library also draws a
                // horizontal one through the point by default.
                if (isHighlighted(dataSetOffset + s, e.getX())) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(1f));
                    mPaint.setColor(Color.rgb(255, 187, 115));
                    canvas.drawLine(x, mPlot.top, x, mPlot.bottom, mPaint);
                }
                if (set.isDrawValuesEnabled() && set.getEntryCount() < mMaxVisibleCount) {
                    mTextPaint.setTextSize(dp(set.getValueTextSize()));
                    mTextPaint.setColor(set.getValueTextColor(i));
                    mTextPaint.setTypeface(null);
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(formatterOf(set).getPointLabel(e), x, y - dp(6f), mTextPaint);
                }
            }
        }
    }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mPlot.isEmpty() || !mPlot.contains(x, y)) {
            return null;
        }
        float range = mXAxis.mAxisMaximum - mXAxis.mAxisMinimum;
        float xValue = mXAxis.mAxisMinimum + (x - mPlot.left) / mPlot.width() * range;
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        int index = 0;
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float dx = Math.abs(e.getX() - xValue);
                float dy = Math.abs(yPx(e.getY(), set.getAxisDependency()) - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), index);
                }
            }
            index++;
        }
        return best;
    }
}
