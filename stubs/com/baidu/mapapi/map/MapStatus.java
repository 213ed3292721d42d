/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatus): the camera of a map (centre,
 * zoom level, rotation, overlook). The default centre is the SDK's (Beijing), level 12.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;

    public final float rotate;
    public final LatLng target;
    public final float overlook;
    public final float zoom;
    public final Point targetScreen;
    /** The visible box; set on the statuses a map reports once it has a size. */
    public final LatLngBounds bound;

    MapStatus(float rotate, LatLng target, float overlook, float zoom, Point targetScreen, LatLngBounds bound) {
        this.rotate = rotate;
        this.target = target;
        this.overlook = overlook;
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        this.targetScreen = targetScreen;
        this.bound = bound;
    }

    static MapStatus initial() {
        return new MapStatus(0f, new LatLng(39.914935, 116.403119), 0f, 12f, null, null);
    }

    MapStatus with(LatLng newTarget, float newZoom) {
        return new MapStatus(rotate, newTarget != null ? newTarget : target, overlook, newZoom, targetScreen, null);
    }

    MapStatus withBound(LatLngBounds newBound) {
        return new MapStatus(rotate, target, overlook, zoom, targetScreen, newBound);
    }

    boolean sameCamera(MapStatus other) {
        return other != null && target.equals(other.target) && zoom == other.zoom
                && rotate == other.rotate && overlook == other.overlook;
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom + ", rotate: " + rotate + ", overlook: " + overlook;
    }

    public static final class Builder {
        private float rotate;
        private LatLng target;
        private float overlook;
        private float zoom = 12f;
        private Point targetScreen;

        public Builder() {
        }

        public Builder(MapStatus status) {
            rotate = status.rotate;
            target = status.target;
            overlook = status.overlook;
            zoom = status.zoom;
            targetScreen = status.targetScreen;
        }

        public Builder rotate(float rotate) { this.rotate = rotate; return this; }

        public Builder target(LatLng target) { this.target = target; return this; }

        public Builder overlook(float overlook) { this.overlook = overlook; return this; }

        public Builder zoom(float zoom) { this.zoom = zoom; return this; }

        public Builder targetScreen(Point targetScreen) { this.targetScreen = targetScreen; return this; }

        public MapStatus build() {
            return new MapStatus(rotate, target != null ? target : initial().target, overlook, zoom, targetScreen, null);
        }
    }
}
