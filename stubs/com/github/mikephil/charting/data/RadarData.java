/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.data.RadarData): the polygons of a
 * radar chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

public class RadarData extends ChartData<IRadarDataSet> {

    public RadarData() {
        super();
    }

    public RadarData(IRadarDataSet... dataSets) {
        super(dataSets);
    }

    public RadarData(List<IRadarDataSet> dataSets) {
        super(dataSets);
    }

    /** The entry a highlight points at: its x is the spoke index. */
    @Override
    public Entry getEntryForHighlight(com.github.mikephil.charting.highlight.Highlight highlight) {
        IRadarDataSet set = getDataSetByIndex(highlight.getDataSetIndex());
        int index = (int) highlight.getX();
        // A missing data set or an out-of-range spoke gives null in this stub, while the library
        // indexes straight in and throws.
        return set == null || index < 0 || index >= set.getEntryCount() ? null : set.getEntryForIndex(index);
    }
}
