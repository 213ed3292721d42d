/*
 * Mutable holder filled through setters. Only name and address have getters, so the coordinates
 * and region names stored here cannot be read back through this class. Unset coordinates stay 0.0.
 */
package com.sellevik.p2pswidget.popwindow.model;

/**
 * A place found by a map search: name, address, coordinates and its region names.
 */
public class LocationInfo {

    private String name;
    private String address;
    private double lat;
    private double lng;
    private String province;
    private String city;
    private String area;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
