/*
 * Stand-in for MPAndroidChart v3.1.0 (com.github.mikephil.charting.data.RadarEntry): the value of one
 * spoke of a radar chart (kept as y; the spoke is the entry's index).
 */
package com.github.mikephil.charting.data;

public class RadarEntry extends Entry {

    public RadarEntry(float value) {
        super(0f, value);
    }

    public RadarEntry(float value, Object data) {
        super(0f, value, data);
    }

    public float getValue() { return getY(); }
}
