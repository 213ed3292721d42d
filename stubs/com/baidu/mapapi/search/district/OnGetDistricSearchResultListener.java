/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.district.OnGetDistricSearchResultListener).
 */
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {
    void onGetDistrictResult(DistrictResult result);
}
