/*
 * Stand-in for the Baidu Map search SDK (com.baidu.mapapi.search.core.PoiInfo): one place found by
 * a search. Tests give the searches their places as PoiInfo (see MockPlaces).
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String uid;
    public String address;
    public String province;
    public String city;
    public String area;
    public String street_id;
    public String phoneNum;
    public String postCode;
    public int adCode;
    public LatLng location;
    public int distance;
    public String direction;

    public PoiInfo() {
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getAddress() { return address; }

    public void setAddress(String address) { this.address = address; }

    public String getProvince() { return province; }

    public void setProvince(String province) { this.province = province; }

    public String getCity() { return city; }

    public void setCity(String city) { this.city = city; }

    public String getArea() { return area; }

    public void setArea(String area) { this.area = area; }

    public String getPhoneNum() { return phoneNum; }

    public void setPhoneNum(String phoneNum) { this.phoneNum = phoneNum; }

    public int getAdCode() { return adCode; }

    public void setAdCode(int adCode) { this.adCode = adCode; }

    public LatLng getLocation() { return location; }

    public void setLocation(LatLng location) { this.location = location; }

    public int getDistance() { return distance; }

    public void setDistance(int distance) { this.distance = distance; }

    @Override
    public String toString() {
        return "PoiInfo: name = " + name + "; address = " + address + "; city = " + city + "; location = " + location;
    }
}
