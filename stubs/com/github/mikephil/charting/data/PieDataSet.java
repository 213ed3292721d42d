/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.data.PieDataSet).
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> implements IPieDataSet {

    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private float mSliceSpace;
    private float mShift = 18f;
    private ValuePosition mXValuePosition = ValuePosition.INSIDE_SLICE;
    private ValuePosition mYValuePosition = ValuePosition.INSIDE_SLICE;
    private int mValueLineColor = Color.BLACK;
    private float mValueLineWidth = 1f;
    private float mValueLinePart1OffsetPercentage = 75f;
    private float mValueLinePart1Length = 0.3f;
    private float mValueLinePart2Length = 0.4f;

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }

    /** Space between slices in dp, at most 20. */
    public void setSliceSpace(float spaceDp) { mSliceSpace = Math.max(0f, Math.min(20f, spaceDp)); }

    public float getSliceSpace() { return mSliceSpace; }

    /**
     * Stored as given; the library converts the shift from dp to pixels.
     */
    public void setSelectionShift(float shift) { mShift = shift; }

    public float getSelectionShift() { return mShift; }

    public void setXValuePosition(ValuePosition position) { mXValuePosition = position; }

    public ValuePosition getXValuePosition() { return mXValuePosition; }

    public void setYValuePosition(ValuePosition position) { mYValuePosition = position; }

    public ValuePosition getYValuePosition() { return mYValuePosition; }

    public void setValueLineColor(int color) { mValueLineColor = color; }

    public int getValueLineColor() { return mValueLineColor; }

    public void setValueLineWidth(float width) { mValueLineWidth = width; }

    public float getValueLineWidth() { return mValueLineWidth; }

    public void setValueLinePart1OffsetPercentage(float percent) { mValueLinePart1OffsetPercentage = percent; }

    public float getValueLinePart1OffsetPercentage() { return mValueLinePart1OffsetPercentage; }

    public void setValueLinePart1Length(float length) { mValueLinePart1Length = length; }

    public float getValueLinePart1Length() { return mValueLinePart1Length; }

    public void setValueLinePart2Length(float length) { mValueLinePart2Length = length; }

    public float getValueLinePart2Length() { return mValueLinePart2Length; }
}
