/*
 * Flattens a BDLocation into a LinkedHashMap whose keys are the getter names and whose values are
 * their results, kept in insertion order. For a top-level location it also nests a map of the
 * location's real location. That nested map is built by a recursive call flagged so that it does
 * not nest further.
 */
package com.sellevik.p2pscomp.utils;

import com.baidu.location.BDLocation;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapObjUtils {
    /**
     * location must be non-null, since every getter is called on it; isReallLocation set to true
     * marks a nested call and suppresses the getReallLocation entry.
     */
    public static Map<String, Object> bdLocationForMap(BDLocation location, boolean isReallLocation) {
        Map<String, Object> trackMap = new LinkedHashMap<>();
        trackMap.put("getAddrStr", location.getAddrStr());
        trackMap.put("getAdCode", location.getAdCode());
        trackMap.put("getLocationID", location.getLocationID());
        trackMap.put("getAddress", location.getAddress());
        trackMap.put("getAltitude", location.getAltitude());
        trackMap.put("getCity", location.getCity());
        trackMap.put("getCityCode", location.getCityCode());
        trackMap.put("getCoorType", location.getCoorType());
        trackMap.put("getCountryCode", location.getCountryCode());
        trackMap.put("getDirection", location.getDirection());
        trackMap.put("getBuildingName", location.getBuildingName());
        trackMap.put("getBuildingID", location.getBuildingID());
        trackMap.put("getDelayTime", location.getDelayTime());
        trackMap.put("getLatitude", location.getLatitude());
        trackMap.put("getLongitude", location.getLongitude());
        trackMap.put("getFloor", location.getFloor());
        trackMap.put("getDistrict", location.getDistrict());
        trackMap.put("getGpsAccuracyStatus", location.getGpsAccuracyStatus());
        trackMap.put("getIndoorLocationSurpportBuidlingID", location.getIndoorLocationSurpportBuidlingID());
        trackMap.put("getIndoorLocationSurpportBuidlingName", location.getIndoorLocationSurpportBuidlingName());
        trackMap.put("getGpsBiasProb", location.getGpsBiasProb());
        trackMap.put("getVdrJsonString", location.getVdrJsonString());
        trackMap.put("getTime", location.getTime());
        trackMap.put("getIndoorNetworkState", location.getIndoorNetworkState());
        trackMap.put("getIndoorLocationSurpport", location.getIndoorLocationSurpport());
        trackMap.put("getUserIndoorState", location.getUserIndoorState());
        trackMap.put("getLocationDescribe", location.getLocationDescribe());
        trackMap.put("getMockGpsProbability", location.getMockGpsProbability());
        trackMap.put("getMockGpsStrategy", location.getMockGpsStrategy());
        trackMap.put("getNetworkLocationType", location.getNetworkLocationType());
        trackMap.put("getNrlLat", location.getNrlLat());
        trackMap.put("getNrlLon", location.getNrlLon());
        trackMap.put("getNrlResult", location.getNrlResult());
        trackMap.put("getStreetNumber", location.getStreetNumber());
        // This key was already put above; putting it again replaces the value but keeps its first
        // position in the map.
        trackMap.put("getIndoorLocationSurpportBuidlingName", location.getIndoorLocationSurpportBuidlingName());
        trackMap.put("getTown", location.getTown());
        trackMap.put("getSpeed", location.getSpeed());
        trackMap.put("getRoadLocString", location.getRoadLocString());
        // Passing true to the recursive call caps nesting at one level, so a real location that
        // has its own real location is not followed.
        if (!isReallLocation) {
            BDLocation reallLocation = location.getReallLocation();
            if (reallLocation != null) {
                trackMap.put("getReallLocation", bdLocationForMap(reallLocation, true));
            } else {
                // A missing real location is stored as the string "null", so this key is always
                // present for a top-level call.
                trackMap.put("getReallLocation", "null");
            }
        }
        // Put after the nested entry, these two keys come last in iteration order.
        trackMap.put("getLocType", location.getLocType());
        trackMap.put("getDisToRealLocation", location.getDisToRealLocation());
        return trackMap;
    }
}
