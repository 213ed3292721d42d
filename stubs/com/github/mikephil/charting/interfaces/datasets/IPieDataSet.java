/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.interfaces.datasets.IPieDataSet).
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieEntry;

public interface IPieDataSet extends IDataSet<PieEntry> {
}
