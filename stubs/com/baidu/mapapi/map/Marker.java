/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Marker): an icon at a point of the map.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    LatLng position;
    BitmapDescriptor icon;
    float anchorX = 0.5f;
    float anchorY = 1.0f;
    float alpha = 1.0f;
    float rotate;
    String title;
    boolean draggable;
    InfoWindow infoWindow;
    Animation animation;
    /**
     * Only stored; this stub never plays the drop, grow or jump the SDK shows when a marker with
     * that type is added.
     */
    MarkerOptions.MarkerAnimateType animateType = MarkerOptions.MarkerAnimateType.none;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    Marker() {
    }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public BitmapDescriptor getIcon() { return icon; }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        changed();
    }

    public float getAnchorX() { return anchorX; }

    public float getAnchorY() { return anchorY; }

    public float getAlpha() { return alpha; }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        changed();
    }

    public float getRotate() { return rotate; }

    public void setRotate(float rotate) {
        this.rotate = rotate;
        changed();
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public boolean isDraggable() { return draggable; }

    public void setDraggable(boolean draggable) { this.draggable = draggable; }

    public InfoWindow getInfoWindow() { return infoWindow; }

    public void showInfoWindow(InfoWindow infoWindow) {
        this.infoWindow = infoWindow;
        if (map != null) {
            map.showInfoWindow(infoWindow);
        }
    }

    public void hideInfoWindow() {
        if (map != null && infoWindow != null) {
            map.hideInfoWindow(infoWindow);
        }
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void startAnimation() {
        if (animation == null) {
            return;
        }
        // Every animation here only drives the marker's alpha, unlike the SDK, where translate,
        // scale or rotate animations move, scale or turn the marker.
        animation.start(new Animation.Target() {
            @Override
            public void onAnimationValue(Animation a, float value) {
                setAlpha(value);
            }
        });
    }

    public void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
        }
    }

    public void setToTop() {
        if (map != null) {
            map.moveToTop(this);
        }
    }

    /** The icon's pixel box on the map, or null when it has no position or icon. */
    Rect bounds(Projection projection) {
        if (position == null || icon == null || icon.getBitmap() == null) {
            return null;
        }
        Bitmap bitmap = icon.getBitmap();
        Point p = projection.toScreenLocation(position);
        int left = Math.round(p.x - anchorX * bitmap.getWidth());
        int top = Math.round(p.y - anchorY * bitmap.getHeight());
        return new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
    }

    @Override
    void draw(Canvas canvas, Projection projection) {
        Rect r = bounds(projection);
        if (r == null) {
            return;
        }
        paint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        if (rotate != 0) {
            canvas.save();
            canvas.rotate(-rotate, r.exactCenterX(), r.exactCenterY());
            canvas.drawBitmap(icon.getBitmap(), r.left, r.top, paint);
            canvas.restore();
        } else {
            canvas.drawBitmap(icon.getBitmap(), r.left, r.top, paint);
        }
    }
}
