/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.UiSettings): which gestures the map takes.
 * The stand-in map pans with one finger when scroll gestures are on.
 */
package com.baidu.mapapi.map;

public final class UiSettings {

    private boolean scrollGestures = true;
    private boolean zoomGestures = true;
    private boolean rotateGestures = true;
    private boolean overlookingGestures = true;
    private boolean compass = true;

    UiSettings() {
    }

    public void setScrollGesturesEnabled(boolean enabled) { scrollGestures = enabled; }

    public boolean isScrollGesturesEnabled() { return scrollGestures; }

    public void setZoomGesturesEnabled(boolean enabled) { zoomGestures = enabled; }

    public boolean isZoomGesturesEnabled() { return zoomGestures; }

    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }

    public boolean isRotateGesturesEnabled() { return rotateGestures; }

    public void setOverlookingGesturesEnabled(boolean enabled) { overlookingGestures = enabled; }

    public boolean isOverlookingGesturesEnabled() { return overlookingGestures; }

    public void setCompassEnabled(boolean enabled) { compass = enabled; }

    public boolean isCompassEnabled() { return compass; }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        zoomGestures = enabled;
        rotateGestures = enabled;
        overlookingGestures = enabled;
    }
}
