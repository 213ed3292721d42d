/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.district.DistrictSearchOption).
 */
package com.baidu.mapapi.search.district;

public final class DistrictSearchOption {

    String cityName;
    String districtName;

    public DistrictSearchOption cityName(String cityName) { this.cityName = cityName; return this; }

    public DistrictSearchOption districtName(String districtName) { this.districtName = districtName; return this; }
}
