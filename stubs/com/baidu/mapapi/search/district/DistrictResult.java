/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.district.DistrictResult).
 */
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictResult extends SearchResult {

    List<List<LatLng>> polylines;
    LatLng centerPt;
    String cityName;
    int cityCode;

    public DistrictResult() {
    }

    DistrictResult(ERRORNO error) {
        super(error);
    }

    public List<List<LatLng>> getPolylines() { return polylines; }

    public LatLng getCenterPt() { return centerPt; }

    public String getCityName() { return cityName; }

    public int getCityCode() { return cityCode; }
}
