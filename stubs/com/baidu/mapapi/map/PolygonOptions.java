/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.PolygonOptions).
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions extends OverlayOptions {

    private List<LatLng> points;
    private Stroke stroke = new Stroke(5, 0xFF000000);
    private int fillColor = 0xFF000000;
    private boolean visible = true;
    private int zIndex;
    private Bundle extraInfo;

    public PolygonOptions points(List<LatLng> points) {
        if (points == null) {
            throw new IllegalArgumentException("BDMapSDKException: points list can not be null");
        }
        if (points.size() <= 2) {
            throw new IllegalArgumentException("BDMapSDKException: points count can not less than three");
        }
        this.points = new ArrayList<>(points);
        return this;
    }

    public List<LatLng> getPoints() { return points; }

    public PolygonOptions stroke(Stroke stroke) { this.stroke = stroke; return this; }

    public PolygonOptions fillColor(int fillColor) { this.fillColor = fillColor; return this; }

    public PolygonOptions visible(boolean visible) { this.visible = visible; return this; }

    public PolygonOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }

    public PolygonOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }

    @Override
    Overlay createOverlay() {
        if (points == null) {
            throw new IllegalStateException("BDMapSDKException: when you add polygon, you must at least supply 3 points");
        }
        Polygon p = new Polygon();
        p.points = new ArrayList<>(points);
        p.stroke = stroke;
        p.fillColor = fillColor;
        p.visible = visible;
        p.zIndex = zIndex;
        p.extraInfo = extraInfo;
        return p;
    }
}
