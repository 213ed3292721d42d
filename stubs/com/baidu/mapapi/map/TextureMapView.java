/*
 * Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.TextureMapView): the same plain map view as the
 * MapView stand-in, under the name the layouts use for a texture-backed map.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public final class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
