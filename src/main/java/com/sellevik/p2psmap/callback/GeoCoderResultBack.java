/*
 * Hands a Baidu map reverse-geocoding result to whoever implements this callback.
 */
package com.sellevik.p2psmap.callback;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public interface GeoCoderResultBack {
    public void onResult(ReverseGeoCodeResult result);
}
