/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.district.DistrictSearch). There is
 * no Baidu search service here: it answers with the boundary set for that city and district with
 * com.baidu.mapapi.search.core.MockPlaces.setDistrict, RESULT_NOT_FOUND otherwise. Answers arrive on
 * the main looper.
 */
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.MockPlaces;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DistrictSearch {

    private OnGetDistricSearchResultListener listener;
    private boolean destroyed;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        if (destroyed || option == null || option.cityName == null) {
            return false;
        }
        List<List<LatLng>> rings = MockPlaces.district(option.cityName, option.districtName);
        DistrictResult result;
        if (rings == null || rings.isEmpty()) {
            result = new DistrictResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        } else {
            result = new DistrictResult(SearchResult.ERRORNO.NO_ERROR);
            result.polylines = rings;
            LatLngBounds.Builder b = new LatLngBounds.Builder();
            for (List<LatLng> ring : rings) {
                b.include(ring);
            }
            result.centerPt = b.build().getCenter();
            result.cityName = option.districtName != null ? option.districtName : option.cityName;
        }
        final DistrictResult answer = result;
        MockPlaces.deliver(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDistrictResult(answer);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
