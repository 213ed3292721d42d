/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.BaiduMap): the map controller of a MapView
 * or TextureMapView. It keeps what is put on it (overlays, the camera, the info window, the
 * my-location data and configuration, the gesture settings) and calls its listeners:
 * OnMapLoadedCallback and OnMapRenderCallback once the view is first laid out with a size;
 * OnMapStatusChangeListener (start, change, finish) and a render callback after each camera change,
 * posted to the main looper as the SDK does; OnMapTouchListener, OnMarkerClickListener and
 * OnMapClickListener from the view's touches (a tap on a marker's icon goes to the marker listener,
 * other taps to the map listener, a one-finger drag pans the map when scroll gestures are on).
 * There are no map tiles: the view draws a plain background with the polygons, markers and the
 * my-location dot at their projected places (see Projection).
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapRenderCallback {
        void onMapRenderFinished();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public interface OnMapDrawFrameCallback {
        void onMapDrawFrame(MapStatus drawingMapStatus);

        void onMapDrawFrame(GL10 gl, MapStatus drawingMapStatus);
    }

    private final FrameLayout host;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MapStatus status = MapStatus.initial();
    private int mapType = MAP_TYPE_NORMAL;
    private float minZoom = MapStatus.MIN_ZOOM;
    private float maxZoom = MapStatus.MAX_ZOOM;
    private boolean loaded;
    private boolean renderPending;

    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;

    private InfoWindow infoWindow;
    private View infoWindowView;

    private OnMapClickListener mapClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMapRenderCallback mapRenderCallback;
    private OnMapTouchListener mapTouchListener;
    private OnMapStatusChangeListener mapStatusChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapDrawFrameCallback mapDrawFrameCallback;

    private float downX;
    private float downY;
    private boolean dragging;
    private MapStatus dragStartStatus;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BaiduMap(FrameLayout host) {
        this.host = host;
    }

    // ---- overlays ----

    public final Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        invalidateHost();
        return overlay;
    }

    public final List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions o : options) {
                added.add(addOverlay(o));
            }
        }
        return added;
    }

    /** The markers that lie in the box; empty before the map has a size. */
    public final List<Marker> getMarkersInBounds(com.baidu.mapapi.model.LatLngBounds bounds) {
        List<Marker> result = new ArrayList<>();
        for (Overlay o : overlays) {
            if (o instanceof Marker && bounds != null && bounds.contains(((Marker) o).position)) {
                result.add((Marker) o);
            }
        }
        return result;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlay.map = null;
            invalidateHost();
        }
    }

    void moveToTop(Overlay overlay) {
        if (overlays.remove(overlay)) {
            overlays.add(overlay);
            invalidateHost();
        }
    }

    /** Removes every overlay and the info window. */
    public final void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        invalidateHost();
    }

    // ---- camera ----

    public final MapStatus getMapStatus() {
        Projection p = getProjection();
        return p != null ? status.withBound(p.visibleBounds()) : status;
    }

    public final void setMapStatus(MapStatusUpdate update) {
        changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public final void animateMapStatus(MapStatusUpdate update) {
        // The camera jumps at once here, while the SDK animates it and reports changes as the
        // animation runs.
        changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public final void animateMapStatus(MapStatusUpdate update, int durationMs) {
        // durationMs is ignored and the camera jumps at once, unlike the SDK, which animates over
        // that many milliseconds.
        changeStatus(update, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
    }

    public final float getMaxZoomLevel() {
        return maxZoom;
    }

    public final float getMinZoomLevel() {
        return minZoom;
    }

    public final void setMaxAndMinZoomLevel(float max, float min) {
        maxZoom = Math.min(MapStatus.MAX_ZOOM, max);
        minZoom = Math.max(MapStatus.MIN_ZOOM, min);
    }

    /** Null until the map view has a size, as in the SDK. */
    public final Projection getProjection() {
        if (host.getWidth() <= 0 || host.getHeight() <= 0) {
            return null;
        }
        return new Projection(status, host.getWidth(), host.getHeight());
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMapType(int type) {
        mapType = type;
        invalidateHost();
    }

    public final int getMapType() {
        return mapType;
    }

    /**
     * Empty here, so no traffic layer is ever drawn, unlike the SDK.
     */
    public final void setTrafficEnabled(boolean enabled) {
    }

    /**
     * Empty here, so no buildings are drawn, unlike the SDK.
     */
    public final void setBuildingsEnabled(boolean enabled) {
    }

    /**
     * Empty here, so no indoor maps are shown, unlike the SDK.
     */
    public final void setIndoorEnable(boolean enabled) {
    }

    public final void setCompassEnable(boolean enabled) {
        uiSettings.setCompassEnabled(enabled);
    }

    private void changeStatus(MapStatusUpdate update, final int reason) {
        if (update == null) {
            return;
        }
        MapStatus next = update.apply(status, host.getWidth(), host.getHeight());
        float zoom = Math.max(minZoom, Math.min(maxZoom, next.zoom));
        next = next.with(next.target, zoom);
        if (next.sameCamera(status)) {
            return;
        }
        status = next;
        host.requestLayout();
        invalidateHost();
        // All four status callbacks fire together in one posted run with the final camera. An SDK
        // animation instead reports onMapStatusChange again and again along the way.
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = mapStatusChangeListener;
                if (l != null) {
                    MapStatus reported = getMapStatus();
                    l.onMapStatusChangeStart(reported);
                    l.onMapStatusChangeStart(reported, reason);
                    l.onMapStatusChange(reported);
                    l.onMapStatusChangeFinish(reported);
                }
            }
        });
        scheduleRenderFinished();
    }

    private void scheduleRenderFinished() {
        if (!loaded || renderPending) {
            return;
        }
        renderPending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                renderPending = false;
                if (mapRenderCallback != null) {
                    mapRenderCallback.onMapRenderFinished();
                }
            }
        });
    }

    // ---- info window ----

    public final void showInfoWindow(InfoWindow window) {
        showInfoWindow(window, true);
    }

    /**
     * hideOthers is ignored: the previous window is always removed, so at most one is shown. The
     * SDK can keep several windows open when this is false.
     */
    public final void showInfoWindow(InfoWindow window, boolean hideOthers) {
        hideInfoWindow();
        if (window == null) {
            return;
        }
        View view = window.view;
        if (view == null) {
            ImageView image = new ImageView(host.getContext());
            image.setImageBitmap(window.bitmapDescriptor.getBitmap());
            final InfoWindow.OnInfoWindowClickListener l = window.listener;
            if (l != null) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onInfoWindowClick();
                    }
                });
            }
            view = image;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        infoWindow = window;
        infoWindowView = view;
        host.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final void hideInfoWindow() {
        if (infoWindowView != null) {
            host.removeView(infoWindowView);
        }
        infoWindow = null;
        infoWindowView = null;
    }

    public final void hideInfoWindow(InfoWindow window) {
        if (window != null && window == infoWindow) {
            hideInfoWindow();
        }
    }

    /**
     * Holds at most one window here, since showInfoWindow keeps only the last one.
     */
    public final List<InfoWindow> getAllInfoWindows() {
        List<InfoWindow> list = new ArrayList<>();
        if (infoWindow != null) {
            list.add(infoWindow);
        }
        return list;
    }

    // ---- my location ----

    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidateHost();
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public final void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            // FOLLOWING and COMPASS both only recenter the map here, while the SDK in COMPASS mode
            // also turns the map to the location's direction.
            setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        }
        invalidateHost();
    }

    public final MyLocationData getLocationData() {
        return myLocationData;
    }

    public final void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        invalidateHost();
    }

    /** The SDK's older, misspelled name of setMyLocationConfiguration. */
    public final void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        setMyLocationConfiguration(configuration);
    }

    public final MyLocationConfiguration getLocationConfiguration() {
        return myLocationConfiguration;
    }

    public final MyLocationConfiguration getLocationConfigeration() {
        return myLocationConfiguration;
    }

    // ---- listeners ----

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /** Called once, when the map view is first laid out with a size; not again if set later. */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
    }

    public final void setOnMapRenderCallbadk(OnMapRenderCallback callback) {
        mapRenderCallback = callback;
    }

    public final void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public final void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mapStatusChangeListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void removeMarkerClickListener(OnMarkerClickListener listener) {
        if (markerClickListener == listener) {
            markerClickListener = null;
        }
    }

    public final void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
        mapDrawFrameCallback = callback;
    }

    /** Draws the map view into a bitmap and hands it over on the main looper (null without a size). */
    public final void snapshot(final SnapshotReadyCallback callback) {
        snapshotScope(null, callback);
    }

    public final void snapshotScope(final Rect rect, final SnapshotReadyCallback callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int w = host.getWidth();
                int h = host.getHeight();
                if (w <= 0 || h <= 0) {
                    callback.onSnapshotReady(null);
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                host.draw(new Canvas(bitmap));
                if (rect != null) {
                    Rect r = new Rect(rect);
                    if (r.intersect(0, 0, w, h)) {
                        bitmap = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
                    }
                }
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    // ---- view side (called by MapView / TextureMapView) ----

    void invalidateHost() {
        host.invalidate();
    }

    void onHostLayout() {
        if (infoWindowView != null && infoWindow != null) {
            Projection p = getProjection();
            if (p != null) {
                Point pt = p.toScreenLocation(infoWindow.position);
                int w = infoWindowView.getMeasuredWidth();
                int h = infoWindowView.getMeasuredHeight();
                int left = pt.x - w / 2;
                int top = pt.y + infoWindow.yOffset - h;
                infoWindowView.layout(left, top, left + w, top + h);
            }
        }
        if (!loaded && host.getWidth() > 0 && host.getHeight() > 0) {
            loaded = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mapLoadedCallback != null) {
                        mapLoadedCallback.onMapLoaded();
                    }
                }
            });
            scheduleRenderFinished();
        }
    }

    void draw(Canvas canvas) {
        canvas.drawColor(mapType == MAP_TYPE_SATELLITE ? Color.rgb(0x5B, 0x6B, 0x4E) : Color.rgb(0xF2, 0xEF, 0xE9));
        Projection p = getProjection();
        if (p == null) {
            return;
        }
        List<Overlay> ordered = new ArrayList<>(overlays);
        java.util.Collections.sort(ordered, new java.util.Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                int ka = a instanceof Marker ? 1 : 0;
                int kb = b instanceof Marker ? 1 : 0;
                return ka != kb ? ka - kb : a.zIndex - b.zIndex;
            }
        });
        for (Overlay o : ordered) {
            if (o.visible) {
                o.draw(canvas, p);
            }
        }
        if (myLocationEnabled && myLocationData != null) {
            drawMyLocation(canvas, p);
        }
        if (mapDrawFrameCallback != null) {
            // Only the MapStatus form is called, from the view's draw on the UI thread. The GL10
            // form, which the SDK calls while rendering with OpenGL, is never called here.
            mapDrawFrameCallback.onMapDrawFrame(status);
        }
    }

    private void drawMyLocation(Canvas canvas, Projection p) {
        LatLng at = new LatLng(myLocationData.latitude, myLocationData.longitude);
        Point pt = p.toScreenLocation(at);
        MyLocationConfiguration c = myLocationConfiguration;
        int fill = c != null ? c.accuracyCircleFillColor : MyLocationConfiguration.DEFAULT_FILL;
        int stroke = c != null ? c.accuracyCircleStrokeColor : MyLocationConfiguration.DEFAULT_STROKE;
        float radius = p.metersToPixels(myLocationData.accuracy, at.latitude);
        if (radius > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fill);
            canvas.drawCircle(pt.x, pt.y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(stroke);
            canvas.drawCircle(pt.x, pt.y, radius, paint);
        }
        Bitmap icon = c != null && c.customMarker != null ? c.customMarker.getBitmap() : null;
        if (icon != null) {
            canvas.drawBitmap(icon, pt.x - icon.getWidth() / 2f, pt.y - icon.getHeight() / 2f, null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(pt.x, pt.y, 10, paint);
            paint.setColor(Color.rgb(0x18, 0x74, 0xFF));
            canvas.drawCircle(pt.x, pt.y, 7, paint);
        }
    }

    boolean onTouch(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        Projection p = getProjection();
        if (p == null) {
            return true;
        }
        int slop = ViewConfiguration.get(host.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                dragStartStatus = status;
                break;
            // Only panning is handled, by the event's first pointer. Pinch zoom, rotation, tilt
            // and double-tap zoom, which the SDK supports, do nothing here.
            case MotionEvent.ACTION_MOVE:
                if (!uiSettings.isScrollGesturesEnabled()) {
                    break;
                }
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (!dragging && Math.hypot(dx, dy) > slop) {
                    dragging = true;
                    if (mapStatusChangeListener != null) {
                        MapStatus s = getMapStatus();
                        mapStatusChangeListener.onMapStatusChangeStart(s);
                        mapStatusChangeListener.onMapStatusChangeStart(s, OnMapStatusChangeListener.REASON_GESTURE);
                    }
                }
                if (dragging) {
                    Projection start = new Projection(dragStartStatus, host.getWidth(), host.getHeight());
                    LatLng target = start.fromScreenLocation(new Point(
                            Math.round(host.getWidth() / 2f - dx), Math.round(host.getHeight() / 2f - dy)));
                    status = dragStartStatus.with(target, dragStartStatus.zoom);
                    host.requestLayout();
                    invalidateHost();
                    if (mapStatusChangeListener != null) {
                        mapStatusChangeListener.onMapStatusChange(getMapStatus());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (mapStatusChangeListener != null) {
                        mapStatusChangeListener.onMapStatusChangeFinish(getMapStatus());
                    }
                    scheduleRenderFinished();
                } else {
                    tap(p, event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (mapStatusChangeListener != null) {
                        mapStatusChangeListener.onMapStatusChangeFinish(getMapStatus());
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(Projection p, float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && o.visible) {
                Rect r = ((Marker) o).bounds(p);
                if (r != null && r.contains(Math.round(x), Math.round(y))) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) o);
                    }
                    return;
                }
            }
        }
        // onMapPoiClick is never called here, since there are no base-map points of interest to
        // tap, unlike the SDK.
        if (mapClickListener != null) {
            mapClickListener.onMapClick(p.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
        }
    }
}
