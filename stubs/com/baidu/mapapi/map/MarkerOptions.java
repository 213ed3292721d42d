/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MarkerOptions).
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {

    public enum MarkerAnimateType {
        none, drop, grow, jump
    }

    private LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;
    private MarkerAnimateType animateType = MarkerAnimateType.none;
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private float alpha = 1.0f;
    private float rotate;
    private String title;
    private boolean draggable;
    private boolean visible = true;
    private int zIndex;
    private InfoWindow infoWindow;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public LatLng getPosition() { return position; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public BitmapDescriptor getIcon() { return icon; }

    public MarkerOptions extraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; return this; }

    public Bundle getExtraInfo() { return extraInfo; }

    public MarkerOptions animateType(MarkerAnimateType animateType) { this.animateType = animateType; return this; }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions alpha(float alpha) { this.alpha = alpha; return this; }

    public MarkerOptions rotate(float rotate) { this.rotate = rotate; return this; }

    public MarkerOptions title(String title) { this.title = title; return this; }

    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }

    public MarkerOptions visible(boolean visible) { this.visible = visible; return this; }

    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }

    public MarkerOptions infoWindow(InfoWindow infoWindow) { this.infoWindow = infoWindow; return this; }

    @Override
    Overlay createOverlay() {
        if (position == null) {
            throw new IllegalStateException("BDMapSDKException: when you add marker, you must set the position");
        }
        if (icon == null) {
            throw new IllegalStateException("BDMapSDKException: when you add marker, you must set the icon");
        }
        Marker m = new Marker();
        m.position = position;
        m.icon = icon;
        m.extraInfo = extraInfo;
        m.animateType = animateType;
        m.anchorX = anchorX;
        m.anchorY = anchorY;
        m.alpha = alpha;
        m.rotate = rotate;
        m.title = title;
        m.draggable = draggable;
        m.visible = visible;
        m.zIndex = zIndex;
        m.infoWindow = infoWindow;
        return m;
    }
}
