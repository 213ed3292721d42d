/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.interfaces.datasets.IDataSet).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

public interface IDataSet<T extends Entry> {

    String getLabel();

    void setLabel(String label);

    int getEntryCount();

    T getEntryForIndex(int index);

    List<T> getValues();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();

    void calcMinMax();

    int getColor();

    int getColor(int index);

    List<Integer> getColors();

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    YAxis.AxisDependency getAxisDependency();

    void setAxisDependency(YAxis.AxisDependency dependency);

    ValueFormatter getValueFormatter();

    void setValueFormatter(ValueFormatter formatter);

    boolean needsFormatter();

    int getValueTextColor();

    int getValueTextColor(int index);

    void setValueTextColor(int color);

    float getValueTextSize();

    void setValueTextSize(float size);

    boolean isVisible();

    void setVisible(boolean visible);
}
