/*
 * Decides whether a visit check-in may proceed, using the device location, the client map and the
 * task map, and reports through callBack.onItemClick with a map holding stop_locationClient and,
 * on success, sign_type. Some visits succeed without a location test: hospital visits that are not
 * home visits, classes accepted by AppConfig.isQZCustomer, remote type 2 and tasks whose
 * is_limit_location is "0". Otherwise grid polygons from plantList decide when present and the
 * visit is not a home visit. In the remaining cases the distance to the client point, or to the
 * nearest extra address, must not exceed limit_distance plus the capped accuracy radius.
 * GetLongDistance supplies the distances in meters.
 */
package com.sellevik.p2pscrm.activity.visit.execute;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到逻辑
 *
 */
public class SignUtils {
    private static final int SING_TYPE1 = 1;
    private static final int SING_TYPE2 = 2;
    static double DEF_PI180 = 0.01745329252;// PI/180.0
    /**
     * The radius is in meters, so GetLongDistance returns meters.
     */
    static double DEF_R = 6370693.5;// 地球半径
    /**
     * map is the client (coordinates, addresses, plantList grids, visit flags, cls, now_date) and
     * mTaskMap the task (is_limit_location, limit_distance); type 2 skips the location check, and
     * sType 1 gives sign_type 1 while any other value gives sign_type 2. The callback always gets
     * a null view and position 0.
     */
    public static void signLogic(Map<String, Object> map, Map<String, Object> mTaskMap, BDLocation location,
                                 int type,
                                 String sType, OnItemClickListener2 callBack) {
        // Checked first, so nothing else is read when there is no callback.
        if (callBack == null) {
            LogUtils.debug("callBack不能为空");
            return;
        }
        int singType = StringUtil.parseInt(sType);
        ArrayList<Double> rangeArr = new ArrayList<>();
        String nowLat = location.getLatitude() + "";
        String nowLng = location.getLongitude() + "";
        LatLng nowPoint = new LatLng(Double.parseDouble(nowLat), Double.parseDouble(nowLng));
        String clientLat = JsonUtils.getMapStr(map, "lat") + "";
        String clientLng = JsonUtils.getMapStr(map, "lng") + "";
        // A coordinate of "0" counts as missing, so no client distance is computed below.
        if ("0".equals(clientLat))
            clientLat = "";
        if ("0".equals(clientLng))
            clientLng = "";
        String is_mult_address = JsonUtils.getMapStr(map, "is_mult_address");

        //客户多地址时
        ArrayList<Map<String, Object>> addressList = JsonUtils.getArray(map, "client_address_list");

        // A missing key becomes the text "null", which is neither "1" nor "0"; for
        // is_limit_location that means the distance test still runs but grid-center ranges are not
        // used.
        String is_limit_location = mTaskMap.get("is_limit_location") + "";
        String limit_distance = mTaskMap.get("limit_distance") + "";
        // A limit that StringUtil.isInteger rejects, or an empty one, becomes "0", leaving the
        // accuracy radius as the only tolerance.
        if (!StringUtil.isInteger(limit_distance) || StringUtil.isEmpty(limit_distance)) {
            limit_distance = "0";
        }
        // The location's accuracy radius, capped at 1000 m, is added to the limit: a limit of 200
        // with a radius of 1500 gives a threshold of 1200 m.
        float y = location.getRadius();
        if (y > 1000)
            y = 1000;
        // Becomes true when the device is inside any grid polygon or, with a location limit,
        // within range of any grid center.
        boolean mayDK = false;

        long distance = 0L;
        ArrayList<List<LatLng>> polygons = new ArrayList<>();
        ArrayList<Map<String, Object>> plantDatas = new ArrayList<>();
        ArrayList<Double> plantRanges = new ArrayList<>();

        if (map.containsKey("plantList")) {
            plantDatas = (ArrayList<Map<String, Object>>) map.get("plantList");

            if (plantDatas == null)
                plantDatas = new ArrayList<Map<String, Object>>();
            for (int i = 0; i < plantDatas.size(); i++) {
                Map<String, Object> plantMap = plantDatas.get(i);
                ArrayList<Map<String, Object>> phantDataList = JsonUtils.getArray(plantMap, "list");
                ArrayList<LatLng> polygon = new ArrayList<>();
                for (int j = 0; j < phantDataList.size(); j++) {
                    Map<String, Object> pointMap = phantDataList.get(j);
                    polygon.add(new LatLng(StringUtil.parseDouble(pointMap.get("lat") + ""),
                            StringUtil.parseDouble(pointMap.get("lng") + "")));
                }
                polygons.add(polygon);
                //计算中心点
                double centerLat = 0, centerLng = 0;
                for (int j = 0; j < polygon.size(); j++) {
                    centerLat += polygon.get(j).latitude;
                    centerLng += polygon.get(j).longitude;
                }
                LatLng centerLatLng = new LatLng(centerLat / polygon.size(), centerLng / polygon.size());
                double plantDistance = GetLongDistance(location.getLatitude(), location.getLongitude(),
                        centerLatLng.latitude, centerLatLng.longitude);
                plantRanges.add(plantDistance);
            }

            for (int i = 0; i < polygons.size(); i++) {
                //判断是否在网格范围内
                boolean isInPlant = SpatialRelationUtil.isPolygonContainsPoint(polygons.get(i), nowPoint);
                if (isInPlant)
                    mayDK = true;
            }

            //限制位置时，再按到网格中心的距离判断
            if ("1".equals(is_limit_location)) {
                for (int i = 0; i < plantRanges.size(); i++) {
                    // The distance is truncated to int first: 1200.9 m with a limit of 200 and a
                    // radius of 1000 becomes 1200 and passes.
                    if (!plantRanges.get(i).isNaN() && (int) (plantRanges.get(i).doubleValue()) <= StringUtil.parseLong(limit_distance) + y)
                        mayDK = true;
                }
            }
        }

        if (!StringUtil.isEmpty(clientLat) && !StringUtil.isEmpty(clientLng)) {
            // The main point is read again from map with the lenient parser rather than from
            // clientLat and clientLng.
            if (type == 2 || "0".equals(is_mult_address)) {
                //距离 米
                distance = (long) GetLongDistance(location.getLatitude(), location.getLongitude(),
                        StringUtil.parseDouble(map.get("lat") + ""), StringUtil.parseDouble(map.get("lng") + ""));

            } else {
                rangeArr.clear();
                // Each extra address gets one distance; lat and lng both go through the lenient
                // parser.
                for (int i = 0; i < addressList.size(); i++) {
                    double rangeR = GetLongDistance(location.getLatitude(), location.getLongitude(),
                            StringUtil.parseDouble(addressList.get(i).get("lat") + ""),
                            StringUtil.parseDouble((addressList.get(i).get("lng") + "")));
                    rangeArr.add(rangeR);
                }
                if ("1".equals(is_mult_address)) {  //此时需要判断距离
                    Collections.sort(rangeArr, new Comparator<Double>() {
                        public int compare(Double o1, Double o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    // After ascending sort the first entry is the nearest address; an empty
                    // address list leaves no address in range.
                    distance = rangeArr.isEmpty() ? Long.MAX_VALUE : rangeArr.get(0).longValue(); //最近距离
                }
            }
        }
        // Missing flags become the text "null" and count as not set.
        String is_hospital_visit = map.get("is_hospital_visit") + "";
        String is_home_visit = map.get("is_home_visit") + "";
        String mCls = map.get("cls") + "";
        // A home visit clears the hospital flag, so it loses the exemption below; home visits
        // instead only stop the grid test from deciding later.
        if ("1".equals(is_home_visit)) { //上门拜访免位置限制
            is_hospital_visit = "0";
        }
        // Exempt visits succeed at once, without looking at distance or grids.
        if ("1".equals(is_hospital_visit) || AppConfig.isQZCustomer(mCls)) { //院内拜访、特定客户免位置限制
            if (singType == 1) {
                Map<String, Object> callMap = new LinkedHashMap<>();
                callMap.put("sign_type", 1);
                callMap.put("stop_locationClient", 1);
                callBack.onItemClick(null, 0, callMap);
            } else {
                Map<String, Object> callMap = new LinkedHashMap<>();
                callMap.put("sign_type", 2);
                callMap.put("stop_locationClient", 1);
                callBack.onItemClick(null, 0, callMap);
            }
        } else {
            boolean isReturn = false;
            String clientlat = JsonUtils.getMapStr(map, "lat");
            String clientlng = JsonUtils.getMapStr(map, "lng");
            //客户无经纬度时
            if (type == 1 && (StringUtil.isEmpty(clientlat) || "0".equals(clientlat) || StringUtil.isEmpty(clientlng) || "0".equals(clientlng))) {
                isReturn = true;
                Map<String, Object> callMap = new LinkedHashMap<>();
                callMap.put("stop_locationClient", 1);
                callBack.onItemClick(null, 0, callMap);
            }

            if (isReturn) {
                // isReturn is set only for type 1, so this depends on is_limit_location alone: "0"
                // sends a second callback with sign_type, and any other value sends nothing more.
                if (type == 2 || "0".equals(is_limit_location)) {
                    if (singType == 1) {
                        Map<String, Object> callMap = new LinkedHashMap<>();
                        callMap.put("sign_type", 1);
                        callMap.put("stop_locationClient", 1);
                        callBack.onItemClick(null, 0, callMap);
                    } else {
                        Map<String, Object> callMap = new LinkedHashMap<>();
                        callMap.put("sign_type", 2);
                        callMap.put("stop_locationClient", 1);
                        callBack.onItemClick(null, 0, callMap);
                    }
                } else {
                    String client_id = JsonUtils.getMapStr(map, "client_id");
                    boolean isFirstTask = "1".endsWith(JsonUtils.getMapStr(map, "is_first_task"));
                }
                return;
            }

            String bdAddress = location.getAddrStr();
            String y2 = location.getRadius() + "";
            LogUtils.debug("clientLat=" + map.get("lat") + " clientLng" +
                    "=" + map.get("lng") + " nowlat=" + nowLat + " nowlng" +
                    "=" + nowLng);
            // Remote check-ins and tasks with no location limit succeed without a distance test.
            if (type == 2 || "0".equals(is_limit_location)) { //走远程或不限制位置
                if (singType == 1) {
                    Map<String, Object> callMap = new LinkedHashMap<>();
                    callMap.put("sign_type", 1);
                    callMap.put("stop_locationClient", 1);
                    callBack.onItemClick(null, 0, callMap);
                } else {
                    Map<String, Object> callMap = new LinkedHashMap<>();
                    callMap.put("sign_type", 2);
                    callMap.put("stop_locationClient", 1);
                    callBack.onItemClick(null, 0, callMap);
                }
            } else { //走前端判断位置
                if ("1".equals(is_mult_address)) {  //此时需要判断距离
                    // The sort repeats the earlier one; when rangeArr is empty no address is
                    // in range.
                    Collections.sort(rangeArr, new Comparator<Double>() {
                        public int compare(Double o1, Double o2) {
                            return o1.compareTo(o2);
                        }
                    });
                    distance = rangeArr.isEmpty() ? Long.MAX_VALUE : rangeArr.get(0).longValue(); //最近距离
                }
                //有网格且非上门拜访时按网格判断
                if (plantDatas.size() > 0 && !"1".equals(is_home_visit)) {
                    // Here mayDK alone decides; grid-center ranges counted toward it only when
                    // is_limit_location is "1".
                    if (mayDK) { //可签到
                        if (singType == 1) {
                            Map<String, Object> callMap = new LinkedHashMap<>();
                            callMap.put("sign_type", 1);
                            callMap.put("stop_locationClient", 1);
                            callBack.onItemClick(null, 0, callMap);
                        } else {
                            Map<String, Object> callMap = new LinkedHashMap<>();
                            callMap.put("sign_type", 2);
                            callMap.put("stop_locationClient", 1);
                            callBack.onItemClick(null, 0, callMap);
                        }
                    } else { //不可签到
                        String now_date = JsonUtils.getMapStr(map, "now_date");
                        long end_time = TimeUtils.string2Millis(now_date);
                        long compareTime = TimeUtils.string2Millis(now_date.split(" ")[0] + " 20:00:00");
                        if (!"299".equals(AppConfig.getAccountId())) {
                            if (!"188".equals(AppConfig.getAccountId())) {
                            }
                        }
                        String is_repair = JsonUtils.getMapStr(map, "is_repair");
                        if (compareTime < end_time && "1".equals(is_repair)) {
                        }
                    }
                } else { //按距离判断
                    // Whole meters are compared with limit plus radius: a limit of 200 and a
                    // radius of 35 give 235, so a nearest address 230 m away passes, while an
                    // empty address list (Long.MAX_VALUE) never does.
                    if (distance <= StringUtil.parseLong(limit_distance) + y) {
                        //地址达到签到范围
                        if (singType == 1) {
                            Map<String, Object> callMap = new LinkedHashMap<>();
                            callMap.put("sign_type", 1);
                            callMap.put("stop_locationClient", 1);
                            callBack.onItemClick(null, 0, callMap);
                        } else {
                            Map<String, Object> callMap = new LinkedHashMap<>();
                            callMap.put("sign_type", 2);
                            callMap.put("stop_locationClient", 1);
                            callBack.onItemClick(null, 0, callMap);
                        }
                    } else { //不可签到
                        String now_date = JsonUtils.getMapStr(map, "now_date");
                        long end_time = TimeUtils.string2Millis(now_date);
                        long compareTime = TimeUtils.string2Millis(now_date.split(" ")[0] + " 20:00:00");
                        if (!"299".equals(AppConfig.getAccountId())) {
                            if (!"188".equals(AppConfig.getAccountId())) {
                            }
                        }
                        String is_repair = JsonUtils.getMapStr(map, "is_repair");
                        if (compareTime < end_time && "1".equals(is_repair)) {
                        }
                    }
                }
            }
        }
    }
    /**
     * Uses the spherical law of cosines on a sphere of radius DEF_R, where the central angle from
     * acos times the radius gives meters; for example, from (0, 0) to (0, 1) the angle is 0.01745
     * rad, about 111,190 m.
     */
    public static double GetLongDistance(double lat1, double lng1, double lat2,
                                         double lng2) {
        double ew1, ns1, ew2, ns2;
        double distance;
        // 角度转换为弧度
        ew1 = lng1 * DEF_PI180;
        ns1 = lat1 * DEF_PI180;
        ew2 = lng2 * DEF_PI180;
        ns2 = lat2 * DEF_PI180;
        // 求大圆劣弧与球心所夹的角(弧度)
        double fx = Math.sin(ns1) * Math.sin(ns2) + Math.cos(ns1) * Math.cos(ns2) * Math.cos(ew1 - ew2);
        // 调整到[-1..1]范围内，避免溢出
        if (fx > 1) {
            fx = 1;
        } else if (fx < -1) {
            fx = -1;
        }
        distance = Math.acos(fx);

        distance = distance * DEF_R;
        return distance;
    }

}
