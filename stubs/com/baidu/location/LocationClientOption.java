/*
 * Stand-in for the Baidu Location SDK (com.baidu.location): the options of a LocationClient.
 * Kept as given; LocationClient reads the scan span (repeat interval, < 1000 ms means one fix per
 * start/request, as in the SDK), the address and POI flags.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors, Fuzzy_Locating
    }

    public static final int MIN_SCAN_SPAN = 1000;

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean isNeedAddress;
    private boolean openGps;
    private boolean locationNotify;
    private boolean isNeedLocationDescribe;
    private boolean isNeedLocationPoiList;
    private boolean ignoreKillProcess = true;
    private boolean ignoreCacheException = true;
    private boolean enableSimulateGps;
    private boolean needDeviceDirect;
    private int needNewVersionRgc = 1;
    private String addrType = "noaddr";
    private boolean disableCache;
    private int timeOut = 12000;
    private String prodName;

    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }

    public LocationMode getLocationMode() { return locationMode; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    public String getCoorType() { return coorType; }

    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    public int getScanSpan() { return scanSpan; }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
        this.addrType = isNeedAddress ? "all" : "noaddr";
    }

    public boolean isNeedAddress() { return isNeedAddress; }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
        this.isNeedAddress = "all".equals(addrType);
    }

    public String getAddrType() { return addrType; }

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    public boolean isOpenGps() { return openGps; }

    public void setLocationNotify(boolean locationNotify) { this.locationNotify = locationNotify; }

    public boolean isLocationNotify() { return locationNotify; }

    public void setIsNeedLocationDescribe(boolean need) { this.isNeedLocationDescribe = need; }

    public boolean isNeedLocationDescribe() { return isNeedLocationDescribe; }

    public void setIsNeedLocationPoiList(boolean need) { this.isNeedLocationPoiList = need; }

    public boolean isNeedLocationPoiList() { return isNeedLocationPoiList; }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) { this.ignoreKillProcess = ignoreKillProcess; }

    public boolean isIgnoreKillProcess() { return ignoreKillProcess; }

    public void SetIgnoreCacheException(boolean ignore) { this.ignoreCacheException = ignore; }

    public boolean isIgnoreCacheException() { return ignoreCacheException; }

    public void setEnableSimulateGps(boolean enable) { this.enableSimulateGps = enable; }

    public boolean isEnableSimulateGps() { return enableSimulateGps; }

    public void setNeedDeviceDirect(boolean need) { this.needDeviceDirect = need; }

    public boolean isNeedDeviceDirect() { return needDeviceDirect; }

    public void setNeedNewVersionRgc(boolean need) { this.needNewVersionRgc = need ? 1 : 0; }

    public void disableCache(boolean disable) { this.disableCache = disable; }

    public boolean isDisableCache() { return disableCache; }

    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }

    public int getTimeOut() { return timeOut; }

    public void setProdName(String prodName) { this.prodName = prodName; }

    public String getProdName() { return prodName; }
}
