/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.interfaces.datasets.IRadarDataSet).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.RadarEntry;

public interface IRadarDataSet extends IDataSet<RadarEntry> {

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    float getLineWidth();
}
