/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult).
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String streetNumber;
        public String street;
        public String town;
        public String district;
        public String city;
        public String province;
        public String countryName;
        public int countryCode;
        public int adcode;
        public String direction;
        public String distance;
    }

    String address;
    AddressComponent addressDetail;
    String businessCircle;
    LatLng location;
    List<PoiInfo> poiList;
    String sematicDescription;
    int cityCode;
    int adcode;

    public ReverseGeoCodeResult() {
    }

    ReverseGeoCodeResult(ERRORNO error) {
        super(error);
    }

    public String getAddress() { return address; }

    public AddressComponent getAddressDetail() { return addressDetail; }

    public String getBusinessCircle() { return businessCircle; }

    public LatLng getLocation() { return location; }

    public List<PoiInfo> getPoiList() { return poiList; }

    public String getSematicDescription() { return sematicDescription; }

    public int getCityCode() { return cityCode; }

    public int getAdcode() { return adcode; }
}
