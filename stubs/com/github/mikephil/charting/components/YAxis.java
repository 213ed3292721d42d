/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.components.YAxis). Without a
 * custom minimum or maximum the range leaves 10 % space above and below the data, as the library.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean mInverted;
    private boolean mDrawZeroLine;
    protected float mSpacePercentTop = 10f;
    protected float mSpacePercentBottom = 10f;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
        mYOffset = 0f;
    }

    public AxisDependency getAxisDependency() { return mAxisDependency; }

    public void setPosition(YAxisLabelPosition position) { mPosition = position; }

    public YAxisLabelPosition getLabelPosition() { return mPosition; }

    public void setInverted(boolean inverted) { mInverted = inverted; }

    public boolean isInverted() { return mInverted; }

    public void setDrawZeroLine(boolean draw) { mDrawZeroLine = draw; }

    public void setSpaceTop(float percent) { mSpacePercentTop = percent; }

    public void setSpaceBottom(float percent) { mSpacePercentBottom = percent; }

    @Override
    public void calculate(float dataMin, float dataMax) {
        float min = dataMin;
        float max = dataMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max = max + 1f;
            min = min - 1f;
            range = Math.abs(max - min);
        }
        float bottomSpace = range / 100f * mSpacePercentBottom;
        float topSpace = range / 100f * mSpacePercentTop;
        mAxisMinimum = mCustomAxisMin ? mAxisMinimum : min - bottomSpace;
        mAxisMaximum = mCustomAxisMax ? mAxisMaximum : max + topSpace;
        if (mAxisMaximum <= mAxisMinimum) {
            mAxisMaximum = mAxisMinimum + 1f;
        }
        mAxisRange = Math.abs(mAxisMinimum - mAxisMaximum);
        // This stub also computes the axis values here; in the library, calculate only sets the
        // range, and the axis renderer computes the values.
        computeAxisValues();
    }
}
