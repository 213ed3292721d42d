/*
 * Stand-in for the Baidu Location SDK (com.baidu.location): one location fix with its address.
 * A plain value holder; LocationClient hands over the fix that a test or the device gives
 * (see LocationClient). The loc-type constants are the SDK's values.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

public class BDLocation {

    public static final int TypeNone = 0;
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeOffLineLocationNetworkFail = 68;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;
    public static final int TypeServerDecryptError = 162;
    public static final int TypeServerCheckKeyError = 505;

    public static final String BDLOCATION_GCJ02_TO_BD09LL = "bd09ll";
    public static final String BDLOCATION_COOR_TYPE_BD09LL = "bd09ll";

    private int locType = TypeNone;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private double altitude = Double.MIN_VALUE;
    private float radius;
    private float speed;
    private float direction = -1;
    private String time;
    private String coorType = "gcj02";
    private String addrStr;
    private Address address = new Address.Builder().build();
    private String locationDescribe;
    private List<Poi> poiList;
    private String locationID;
    private String buildingID;
    private String buildingName;
    private String floor;
    private String networkLocationType;
    private int gpsAccuracyStatus;
    private int indoorNetworkState;
    private int indoorLocationSurpport;
    private String indoorLocationSurpportBuidlingID;
    private String indoorLocationSurpportBuidlingName;
    private int userIndoorState = -1;
    private long delayTime;
    private double gpsBiasProb = -1;
    private String vdrJsonString;
    private int mockGpsProbability = -1;
    private int mockGpsStrategy;
    private double nrlLat = Double.MIN_VALUE;
    private double nrlLon = Double.MIN_VALUE;
    private String nrlResult;
    private String roadLocString;
    private BDLocation reallLocation;
    private float disToRealLocation;
    private int satelliteNumber = -1;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        locType = other.locType;
        latitude = other.latitude;
        longitude = other.longitude;
        altitude = other.altitude;
        radius = other.radius;
        speed = other.speed;
        direction = other.direction;
        time = other.time;
        coorType = other.coorType;
        addrStr = other.addrStr;
        address = other.address;
        locationDescribe = other.locationDescribe;
        poiList = other.poiList == null ? null : new ArrayList<>(other.poiList);
        locationID = other.locationID;
        buildingID = other.buildingID;
        buildingName = other.buildingName;
        floor = other.floor;
        networkLocationType = other.networkLocationType;
        gpsAccuracyStatus = other.gpsAccuracyStatus;
        indoorNetworkState = other.indoorNetworkState;
        indoorLocationSurpport = other.indoorLocationSurpport;
        indoorLocationSurpportBuidlingID = other.indoorLocationSurpportBuidlingID;
        indoorLocationSurpportBuidlingName = other.indoorLocationSurpportBuidlingName;
        userIndoorState = other.userIndoorState;
        delayTime = other.delayTime;
        gpsBiasProb = other.gpsBiasProb;
        vdrJsonString = other.vdrJsonString;
        mockGpsProbability = other.mockGpsProbability;
        mockGpsStrategy = other.mockGpsStrategy;
        nrlLat = other.nrlLat;
        nrlLon = other.nrlLon;
        nrlResult = other.nrlResult;
        roadLocString = other.roadLocString;
        reallLocation = other.reallLocation;
        disToRealLocation = other.disToRealLocation;
        satelliteNumber = other.satelliteNumber;
    }

    public int getLocType() { return locType; }

    public void setLocType(int locType) { this.locType = locType; }

    public double getLatitude() { return latitude; }

    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }

    public void setLongitude(double longitude) { this.longitude = longitude; }

    public double getAltitude() { return altitude; }

    public void setAltitude(double altitude) { this.altitude = altitude; }

    public boolean hasAltitude() { return altitude != Double.MIN_VALUE; }

    public float getRadius() { return radius; }

    public void setRadius(float radius) { this.radius = radius; }

    public boolean hasRadius() { return radius > 0; }

    public float getSpeed() { return speed; }

    public void setSpeed(float speed) { this.speed = speed; }

    public boolean hasSpeed() { return speed > 0; }

    public float getDirection() { return direction; }

    public void setDirection(float direction) { this.direction = direction; }

    public String getTime() { return time; }

    public void setTime(String time) { this.time = time; }

    public String getCoorType() { return coorType; }

    public void setCoorType(String coorType) { this.coorType = coorType; }

    /** The address text set with setAddrStr, else the full text of the structured address. */
    public String getAddrStr() {
        if (addrStr != null) {
            return addrStr;
        }
        return address.address.isEmpty() ? null : address.address;
    }

    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }

    public boolean hasAddr() { return getAddrStr() != null; }

    public Address getAddress() { return address; }

    public void setAddr(Address address) {
        this.address = address != null ? address : new Address.Builder().build();
    }

    public String getCountry() { return address.country; }

    public String getCountryCode() { return address.countryCode; }

    public String getProvince() { return address.province; }

    public String getCity() { return address.city; }

    public String getCityCode() { return address.cityCode; }

    public String getDistrict() { return address.district; }

    public String getTown() { return address.town; }

    public String getStreet() { return address.street; }

    public String getStreetNumber() { return address.streetNumber; }

    public String getAdCode() { return address.adcode; }

    public String getLocationDescribe() { return locationDescribe; }

    public void setLocationDescribe(String locationDescribe) { this.locationDescribe = locationDescribe; }

    public List<Poi> getPoiList() { return poiList; }

    public void setPoiList(List<Poi> poiList) { this.poiList = poiList; }

    public String getLocationID() { return locationID; }

    public void setLocationID(String locationID) { this.locationID = locationID; }

    public String getBuildingID() { return buildingID; }

    public void setBuildingID(String buildingID) { this.buildingID = buildingID; }

    public String getBuildingName() { return buildingName; }

    public void setBuildingName(String buildingName) { this.buildingName = buildingName; }

    public String getFloor() { return floor; }

    public void setFloor(String floor) { this.floor = floor; }

    public String getNetworkLocationType() { return networkLocationType; }

    public void setNetworkLocationType(String networkLocationType) { this.networkLocationType = networkLocationType; }

    public int getGpsAccuracyStatus() { return gpsAccuracyStatus; }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) { this.gpsAccuracyStatus = gpsAccuracyStatus; }

    public int getIndoorNetworkState() { return indoorNetworkState; }

    public int getIndoorLocationSurpport() { return indoorLocationSurpport; }

    public String getIndoorLocationSurpportBuidlingID() { return indoorLocationSurpportBuidlingID; }

    public String getIndoorLocationSurpportBuidlingName() { return indoorLocationSurpportBuidlingName; }

    public int getUserIndoorState() { return userIndoorState; }

    public void setUserIndoorState(int userIndoorState) { this.userIndoorState = userIndoorState; }

    public long getDelayTime() { return delayTime; }

    public void setDelayTime(long delayTime) { this.delayTime = delayTime; }

    public double getGpsBiasProb() { return gpsBiasProb; }

    public String getVdrJsonString() { return vdrJsonString; }

    public int getMockGpsProbability() { return mockGpsProbability; }

    public void setMockGpsProbability(int mockGpsProbability) { this.mockGpsProbability = mockGpsProbability; }

    public int getMockGpsStrategy() { return mockGpsStrategy; }

    public void setMockGpsStrategy(int mockGpsStrategy) { this.mockGpsStrategy = mockGpsStrategy; }

    public double getNrlLat() { return nrlLat; }

    public double getNrlLon() { return nrlLon; }

    public String getNrlResult() { return nrlResult; }

    public String getRoadLocString() { return roadLocString; }

    public BDLocation getReallLocation() { return reallLocation; }

    public void setReallLocation(BDLocation reallLocation) { this.reallLocation = reallLocation; }

    public float getDisToRealLocation() { return disToRealLocation; }

    public void setDisToRealLocation(float disToRealLocation) { this.disToRealLocation = disToRealLocation; }

    public int getSatelliteNumber() { return satelliteNumber; }

    public void setSatelliteNumber(int satelliteNumber) { this.satelliteNumber = satelliteNumber; }

    /** The SDK's description of the loc type. */
    public String getLocTypeDescription() {
        switch (locType) {
            case TypeGpsLocation:
                return "GPS location successful!";
            case TypeNetWorkLocation:
                return "NetWork location successful!";
            case TypeOffLineLocation:
                return "Offline location successful!";
            case TypeCacheLocation:
                return "Cache location successful!";
            case TypeCriteriaException:
                return "Location failed because we can not get any loc information!";
            case TypeNetWorkException:
                return "Location failed because of network!";
            case TypeServerError:
                return "Location failed because of server error!";
            default:
                return "Location type " + locType;
        }
    }

    @Override
    public String toString() {
        return "BDLocation{locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude
                + ", radius=" + radius + ", addrStr=" + addrStr + "}";
    }
}
