/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.data.BarEntry).
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }
}
