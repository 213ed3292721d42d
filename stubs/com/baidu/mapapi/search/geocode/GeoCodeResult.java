/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.geocode.GeoCodeResult).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    LatLng location;
    String address;
    int precise;
    int confidence;
    String level;

    public GeoCodeResult() {
    }

    GeoCodeResult(ERRORNO error) {
        super(error);
    }

    public LatLng getLocation() { return location; }

    public String getAddress() { return address; }

    public int getPrecise() { return precise; }

    public int getConfidence() { return confidence; }

    public String getLevel() { return level; }
}
