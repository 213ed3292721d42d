/*
 * Read-only Serializable holder for a client's class, name, address and coordinates. It has no
 * setters or constructor, so any field may be null. lat and lng are text and must be parsed before
 * use.
 */
package com.sellevik.p2pswidget.popwindow.model;

import java.io.Serializable;

/**
 * Client shown in the client info popup: class, name, address and its coordinates as text.
 */
public class HospitalClientInfo implements Serializable {

    private String cls;
    private String name;
    private String address;
    private String lat;
    private String lng;

    public String getCls() {
        return cls;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
