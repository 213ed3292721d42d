/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapStatusUpdate): one change of a map's
 * camera, made by MapStatusUpdateFactory and applied by BaiduMap.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    static final int NEW_STATUS = 1;
    static final int NEW_LATLNG = 2;
    static final int NEW_LATLNG_ZOOM = 3;
    static final int NEW_BOUNDS = 4;
    static final int ZOOM_TO = 5;
    static final int ZOOM_BY = 6;

    final int kind;
    MapStatus status;
    /** The new centre for the updates that set one. */
    public LatLng target;
    float zoom;
    LatLngBounds bounds;
    int width;
    int height;

    MapStatusUpdate(int kind) {
        this.kind = kind;
    }

    /** The camera after this update, for a map of the given pixel size. */
    MapStatus apply(MapStatus current, int viewWidth, int viewHeight) {
        switch (kind) {
            case NEW_STATUS:
                return status != null ? status : current;
            case NEW_LATLNG:
                return current.with(target, current.zoom);
            case NEW_LATLNG_ZOOM:
                return current.with(target, zoom);
            case ZOOM_TO:
                return current.with(null, zoom);
            case ZOOM_BY:
                return current.with(null, current.zoom + zoom);
            case NEW_BOUNDS:
                if (bounds == null) {
                    return current;
                }
                int w = width > 0 ? width : viewWidth;
                int h = height > 0 ? height : viewHeight;
                float fitZoom = current.zoom;
                if (w > 0 && h > 0) {
                    fitZoom = Projection.zoomToFit(bounds, w, h);
                }
                return current.with(bounds.getCenter(), fitZoom);
            default:
                return current;
        }
    }
}
