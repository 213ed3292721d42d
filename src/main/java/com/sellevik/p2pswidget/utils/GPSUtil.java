/*
 * Converts Baidu coordinates to GCJ-02 with a closed-form formula: it removes a fixed offset, then
 * corrects the distance and angle from the origin with small sine and cosine terms.
 */
package com.sellevik.p2pswidget.utils;

/**
 * 坐标系转换：百度 BD-09 与国测局 GCJ-02。
 */
public class GPSUtil {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /**
     * BD-09 → GCJ-02
     *
     * @return {纬度, 经度}
     */
    public static double[] bd09_To_Gcj02(double lat, double lon) {
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // y came from latitude, so the sine part is latitude and comes first in the result.
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
