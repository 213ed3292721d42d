/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.data.DataSet): the entries of one
 * series with its label, colours and value-label settings.
 */
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mEntries;
    private String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    protected List<Integer> mValueColors = new ArrayList<>();
    private boolean mDrawValues = true;
    private float mValueTextSize = 17f;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected ValueFormatter mValueFormatter;
    private boolean mVisible = true;
    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    public DataSet(List<T> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<T>();
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
        mValueColors.add(Color.BLACK);
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (T e : mEntries) {
            if (e == null) {
                continue;
            }
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
        }
    }

    @Override
    public String getLabel() { return mLabel; }

    @Override
    public void setLabel(String label) { mLabel = label; }

    @Override
    public int getEntryCount() { return mEntries.size(); }

    @Override
    public T getEntryForIndex(int index) { return mEntries.get(index); }

    @Override
    public List<T> getValues() { return mEntries; }

    public void setValues(List<T> values) {
        mEntries = values != null ? values : new ArrayList<T>();
        calcMinMax();
    }

    public boolean addEntry(T e) {
        // A null entry is added here; the library's addEntry returns false and ignores it.
        boolean added = mEntries.add(e);
        calcMinMax();
        return added;
    }

    public void clear() {
        mEntries.clear();
        calcMinMax();
    }

    public int getEntryIndex(T e) { return mEntries.indexOf(e); }

    @Override
    public float getXMin() { return mXMin; }

    @Override
    public float getXMax() { return mXMax; }

    @Override
    public float getYMin() { return mYMin; }

    @Override
    public float getYMax() { return mYMax; }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        // This copies the list, so later changes to the caller's list don't show here; the library
        // keeps the caller's list itself.
        mColors = new ArrayList<>(colors);
    }

    public void setColors(int... colors) {
        mColors = new ArrayList<>();
        for (int c : colors) {
            mColors.add(c);
        }
    }

    /** Colours given as colour resource ids. */
    public void setColors(int[] colorIds, Context context) {
        mColors = new ArrayList<>();
        for (int id : colorIds) {
            mColors.add(context.getResources().getColor(id));
        }
    }

    @Override
    public int getColor() { return mColors.get(0); }

    @Override
    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    @Override
    public List<Integer> getColors() { return mColors; }

    @Override
    public boolean isDrawValuesEnabled() { return mDrawValues; }

    @Override
    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    @Override
    public YAxis.AxisDependency getAxisDependency() { return mAxisDependency; }

    @Override
    public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }

    @Override
    public ValueFormatter getValueFormatter() { return mValueFormatter; }

    /**
     * Null is stored here; the library ignores a null formatter and keeps the one it has.
     */
    @Override
    public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }

    @Override
    public boolean needsFormatter() { return mValueFormatter == null; }

    @Override
    public int getValueTextColor() { return mValueColors.get(0); }

    @Override
    public int getValueTextColor(int index) { return mValueColors.get(index % mValueColors.size()); }

    @Override
    public void setValueTextColor(int color) {
        mValueColors.clear();
        mValueColors.add(color);
    }

    public void setValueTextColors(List<Integer> colors) { mValueColors = new ArrayList<>(colors); }

    @Override
    public float getValueTextSize() { return mValueTextSize; }

    /** Size in dp. */
    @Override
    public void setValueTextSize(float size) { mValueTextSize = size; }

    @Override
    public boolean isVisible() { return mVisible; }

    @Override
    public void setVisible(boolean visible) { mVisible = visible; }
}
