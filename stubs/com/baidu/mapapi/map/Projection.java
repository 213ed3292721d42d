/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Projection): converts between screen pixels
 * and points for the map's current camera, with a spherical Mercator projection where level z
 * shows 2^(18 - z) Mercator metres per pixel (Baidu's scale). Rotation and overlook are ignored.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class Projection {

    private static final double R = 6378137.0;
    private static final double MAX_LAT = 85.0511287798;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        double res = resolution(status.zoom);
        double cx = mercX(status.target.longitude);
        double cy = mercY(status.target.latitude);
        double mx = cx + (point.x - width / 2.0) * res;
        double my = cy - (point.y - height / 2.0) * res;
        return new LatLng(latOf(my), lngOf(mx));
    }

    public Point toScreenLocation(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        double res = resolution(status.zoom);
        double dx = (mercX(latLng.longitude) - mercX(status.target.longitude)) / res;
        double dy = (mercY(latLng.latitude) - mercY(status.target.latitude)) / res;
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 - dy));
    }

    /** Pixels that the given distance in metres takes at the equator at this level. */
    public float metersToEquatorPixels(float meters) {
        return (float) (meters / resolution(status.zoom));
    }

    LatLngBounds visibleBounds() {
        return new LatLngBounds.Builder()
                .include(fromScreenLocation(new Point(0, 0)))
                .include(fromScreenLocation(new Point(width, height)))
                .build();
    }

    /** Pixels that a distance in metres takes at the given latitude. */
    float metersToPixels(double meters, double latitude) {
        return (float) (meters / Math.cos(Math.toRadians(latitude)) / resolution(status.zoom));
    }

    static double resolution(float zoom) {
        return Math.pow(2, 18 - zoom);
    }

    static float zoomToFit(LatLngBounds bounds, int width, int height) {
        double dx = Math.abs(mercX(bounds.northeast.longitude) - mercX(bounds.southwest.longitude));
        double dy = Math.abs(mercY(bounds.northeast.latitude) - mercY(bounds.southwest.latitude));
        double res = Math.max(dx / width, dy / height);
        if (res <= 0) {
            return MapStatus.MAX_ZOOM;
        }
        float zoom = (float) (18 - Math.log(res) / Math.log(2));
        return Math.max(MapStatus.MIN_ZOOM, Math.min(MapStatus.MAX_ZOOM, zoom));
    }

    static double mercX(double lng) {
        return R * Math.toRadians(lng);
    }

    static double mercY(double lat) {
        double clamped = Math.max(-MAX_LAT, Math.min(MAX_LAT, lat));
        return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2));
    }

    static double lngOf(double x) {
        return Math.toDegrees(x / R);
    }

    static double latOf(double y) {
        return Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2);
    }
}
