/*
 * Four states with fixed Chinese log texts; description is public and final, so it is read
 * directly without a getter.
 */
package com.sellevik.p2psbase.http.net;

/**
 * Connection state reported by ReactiveNetwork; description is the text written to the log.
 */
public enum NetConnectStatus {
    UNKNOWN("未知"),
    OFFLINE("网络未连接"),
    WIFI_CONNECTED("WIFI已连接"),
    MOBILE_CONNECTED("移动网络已连接");

    public final String description;

    NetConnectStatus(String description) {
        this.description = description;
    }
}
