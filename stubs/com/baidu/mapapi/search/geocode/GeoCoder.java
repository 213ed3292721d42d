/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.geocode.GeoCoder). There is no
 * Baidu geocoding service here: it answers from the places given to the stand-in (see
 * com.baidu.mapapi.search.core.MockPlaces: the test's places and the location given to
 * LocationClient), with RESULT_NOT_FOUND when none fits. Answers arrive on the main looper.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.MockPlaces;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Finds the first known place in the option's city that the address text names. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.address == null) {
            return false;
        }
        GeoCodeResult result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        for (MockPlaces.Place p : MockPlaces.places()) {
            if (p.location != null && MockPlaces.inCity(p, option.city) && MockPlaces.namedBy(p, option.address)) {
                result = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR);
                result.location = p.location;
                result.address = option.address;
                // Precision, confidence and level are fixed here, while the SDK takes them from
                // the geocoding service's answer.
                result.precise = 1;
                result.confidence = 80;
                result.level = "门址";
                break;
            }
        }
        final GeoCodeResult answer = result;
        MockPlaces.deliver(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(answer);
                }
            }
        });
        return true;
    }

    /** Answers with the nearest known place within MockPlaces.REVERSE_GEOCODE_RADIUS of the point. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final LatLng point = option.location;
        List<MockPlaces.Place> near = MockPlaces.near(point, MockPlaces.REVERSE_GEOCODE_RADIUS);
        ReverseGeoCodeResult result;
        if (near.isEmpty()) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
        } else {
            MockPlaces.Place p = near.get(0);
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR);
            ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
            c.province = p.province;
            c.city = p.city;
            c.district = p.district;
            c.town = p.town;
            c.street = p.street;
            c.streetNumber = p.streetNumber;
            c.adcode = MockPlaces.parseInt(p.adcode);
            // The country name is always this fixed value and the business circle is always empty
            // here, while the SDK fills both from the service's answer.
            c.countryName = "中国";
            int meters = (int) Math.round(DistanceUtil.getDistance(point, p.location));
            c.distance = String.valueOf(meters);
            result.addressDetail = c;
            result.address = p.fullAddress;
            result.location = point;
            result.adcode = c.adcode;
            result.cityCode = MockPlaces.parseInt(p.cityCode);
            result.businessCircle = "";
            result.sematicDescription = p.name != null ? p.name + "附近" + meters + "米" : null;
            List<PoiInfo> pois = new ArrayList<>();
            int radius = option.radius > 0 ? option.radius : (int) MockPlaces.REVERSE_GEOCODE_RADIUS;
            for (MockPlaces.Place q : near) {
                int d = (int) Math.round(DistanceUtil.getDistance(point, q.location));
                if (d <= radius && pois.size() < option.pageSize) {
                    PoiInfo info = q.toPoiInfo();
                    info.distance = d;
                    pois.add(info);
                }
            }
            result.poiList = pois;
        }
        final ReverseGeoCodeResult answer = result;
        MockPlaces.deliver(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(answer);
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
