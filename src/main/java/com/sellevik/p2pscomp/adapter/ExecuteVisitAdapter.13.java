package com.sellevik.p2pscomp.adapter;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.sellevik.p2psbase.utils.LogUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2psmap.activity.BaseBaiduMapActivity;
import com.sellevik.p2pswidget.core.AppConfig;
import com.sellevik.p2pswidget.core.BaseAdapter;
import com.sellevik.p2pswidget.utils.ClickUtils;
import com.sellevik.p2pswidget.utils.DataHolder;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.TimeUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 执行拜访
 */
public class ExecuteVisitAdapter extends BaseAdapter {
    BaseBaiduMapActivity mExecuteVisitActivity;
    protected Map<String, Object> mVisitDetailMap;

    public String deviation_radius;

    private int visit_activity_type = 1;
    private int sign_type;//1签到 2签离
    private int filed_type;
    private String area_id, city_id;//定位所得的区域id和城市编号
    /**
     * Location results are written into these public fields by the listener before any save or
     * jump call, so the fields hold the most recent fix when those calls run.
     */
    public String nowAddress;//当前具体地点
    public String nowLat, nowLng, district;//当前纬度、经度和区域
    public double distance;//当前位置与客户地点的距离
    ArrayList<Double> muldistance;//当前位置与客户多个地址的距离

    public class ExecuteVisitLocationListenner extends BDAbstractLocationListener {
        private int childPosition;
        private Map<String, Object> field;
        private LocationClient mLocationClient;


        /**
         * LocationClient从onReceiveLocation回调方法中获取到定位结果。此方法在调用了LocationClient.start()方法、连续定位模式情况下会多次回调
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            mExecuteVisitActivity.endDialog();
            BDLocation bdLocation = location;
            if (bdLocation == null) {
                // A null result falls back to the last location stored in DataHolder under
                // "execvisitLocation". If that is also missing, the sign fails and nothing else
                // runs.
                bdLocation = (BDLocation) DataHolder.getInstance().getData("execvisitLocation");
                if (bdLocation == null) {
                    signFailDialog();
                    return;
                }
            }
            int locType = bdLocation.getLocType();
            // Only these location types carry usable coordinates. Types 62, 63 and 167 are handled
            // at the end, and any other type is ignored without notice.
            if (locType == 61//GPS 定位结果，GPS定位成功
                    || locType == 161//网络定位结果
                    || locType == 66
                    || locType == 68//网络连接失败时，查找本地定位缓存成功
                    || locType == 67
            ) {
                nowAddress = StringUtil.checkVal(bdLocation.getAddrStr() + "");
                nowLat = bdLocation.getLatitude() + "";
                nowLng = bdLocation.getLongitude() + "";
                district = bdLocation.getDistrict() + "";//区域
                if (StringUtil.isNotEmpty(nowLat) && StringUtil.isNotEmpty(nowLng)) {
                    // In continuous mode the callback can fire again within 500 ms. Only the first
                    // call in that window is processed, and the client is stopped right after it
                    // so that it does not go on calling back.
                    if (ClickUtils.isFastSignClick(500)) {//连续回调
                        LogUtils.error("百度地图连续回调");
                        return;
                    }
                    mLocationClient.stop();
                }
                area_id = bdLocation.getAdCode();
                city_id = bdLocation.getCityCode();

                // Parsing is safe here because nowLat and nowLng come from double values turned
                // into strings, so they are never empty at this point.
                LatLng nowPoint = new LatLng(Double.parseDouble(nowLat), Double.parseDouble(nowLng));
                String is_mult_address = JsonUtils.getMapStr(mVisitDetailMap, "is_mult_address");
                ArrayList<Map<String, Object>> customList = new ArrayList<>();
                String clientLat = "" + JsonUtils.getMapStr(mVisitDetailMap, "lat");
                String clientLng = "" + JsonUtils.getMapStr(mVisitDetailMap, "lng");
                String is_sign_limit = JsonUtils.getMapStr(field, "is_sign_limit");//签到是否限制，1 限制
                String is_leave_limit = JsonUtils.getMapStr(field, "is_leave_limit");//签离是否限制，1 限制
                int sign_distance = JsonUtils.getMapInt(field, "sign_distance");
                int leave_distance = JsonUtils.getMapInt(field, "leave_distance");
                boolean isSiginDistanceLimit = "1".equals(is_sign_limit) && sign_type == 1;  //签到限制同时任务类型为签到
                boolean isLeaveDistanceLimit = "1".equals(is_leave_limit) && sign_type == 2;//签离限制同时任务类型为签离
                boolean isSiginAndLeaveDistanceLimit = "1".equals(is_sign_limit) && "1".equals(is_leave_limit) && sign_type == 3;//签到签离同时限制
                //关联地点
                if (filed_type == 104)  //联系人签到签离
                {
                    String relevance_location = JsonUtils.getMapStr(field, "relevance_location");
                    if (isSiginDistanceLimit || isLeaveDistanceLimit || isSiginAndLeaveDistanceLimit) {
                        // For a contact sign (type 104) with an active distance limit, the client
                        // point is replaced by the "custorm" entry whose title equals
                        // relevance_location. The chosen lat, lng and address are also written
                        // back into mVisitDetailMap, which changes later reads of "lat" and "lng"
                        // in this callback.
                        ArrayList<Map<String, Object>> customArr = JsonUtils.getArray(mVisitDetailMap, "custorm");
                        for (int i = 0; i < customArr.size(); i++) {
                            if (relevance_location.equals(JsonUtils.getMapStr(customArr.get(i), "title"))) {
                                clientLat = JsonUtils.getMapStr(customArr.get(i), "lat");
                                clientLng = JsonUtils.getMapStr(customArr.get(i), "lng");
                                mVisitDetailMap.put("lat", clientLat);
                                mVisitDetailMap.put("lng", clientLng);
                                String address = JsonUtils.getMapStr(customArr.get(i), "address");
                                mVisitDetailMap.put("address", address);

                                break;
                            }
                        }
                        //自定义的地点关联的坐标不能为空
                        if (StringUtil.isEmpty(StringUtil.checkVal6(clientLat)) || StringUtil.isEmpty(StringUtil.checkVal6(clientLng))) {
                            String data = StringUtil.isNotEmpty(relevance_location) ? "签到关联地点不能为空" : "请配置关联地点";
                            ToastUtils.normal(data);
                            return;
                        }
                    }
                }

                // A coordinate of "0" counts as no coordinate, so the distance falls back to 0
                // below.
                if ("0".equals(clientLat)) {
                    clientLat = "";
                }
                if ("0".equals(clientLng)) {
                    clientLng = "";
                }
                LogUtils.debug("clientLat==" + clientLat + "   clientLng==" + clientLng);
                String is_limit_location = field.get("is_limit_location") + "";
                String limit_distance = field.get("limit_distance") + "";
                // A non-integer limit such as "null" (from a missing key joined with "") becomes
                // 0, so only the accuracy allowance applies.
                if (!StringUtil.isInteger(limit_distance) || StringUtil.isEmpty(limit_distance)) {
                    limit_distance = "0";
                }
                float baseAccuracy = bdLocation.getRadius();
                // Accuracy is capped at 1000 m before it is added to the allowed distance. For
                // example, limit 300 with a reported radius of 5000 allows up to 1300 m.
                if (baseAccuracy > 1000) {
                    baseAccuracy = 1000;
                }
                /** 电子围栏 */
                boolean isInPolygonArea = false;
                ArrayList<Map<String, Object>> plantRange = new ArrayList<>();
                if (mVisitDetailMap.containsKey("plantList")) {
                    ArrayList<List<LatLng>> clientList = new ArrayList<>();
                    plantRange = (ArrayList<Map<String, Object>>) mVisitDetailMap.get("plantList");
                    if (plantRange == null) {
                        plantRange = new ArrayList<>();
                    }
                    ArrayList<Double> mulplantdistance = new ArrayList<>();
                    for (int i = 0; i < plantRange.size(); i++) {
                        ArrayList<Map<String, Object>> listPlantRange = JsonUtils.getArray(plantRange.get(i), "list");
                        List<LatLng> pts = new ArrayList<>();
                        for (int j = 0; j < listPlantRange.size(); j++) {
                            Map<String, Object> stringObjectMap = listPlantRange.get(j);
                            double lat = StringUtil.parseDouble(stringObjectMap.get("lat") + "");
                            double lng = StringUtil.parseDouble(stringObjectMap.get("lng") + "");
                            pts.add(new LatLng(lat, lng));
                        }
                        clientList.add(pts);

                        double lng = 0;
                        double lat = 0;
                        for (int p = 0; p < pts.size(); p++) {
                            lng = pts.get(p).longitude + lng;
                            lat = pts.get(p).latitude + lat;
                        }
                        LatLng center = new LatLng(lat / pts.size(), lng / pts.size());
                        double distance = mExecuteVisitActivity.GetLongDistance(bdLocation.getLatitude(), bdLocation.getLongitude(),
                                center.latitude, center.longitude);
                        mulplantdistance.add(distance);
                    }

                    // The point counts as inside if it lies in any fence polygon.
                    for (int i = 0; i < clientList.size(); i++) {
                        boolean result = SpatialRelationUtil.isPolygonContainsPoint(clientList.get(i), nowPoint);
                        if (result) {
                            isInPolygonArea = true;
                        }
                    }
                    //拜访位置，客户地点限制
                    if ("1".equals(is_limit_location)) {
                        for (int i = 0; i < mulplantdistance.size(); i++) {
                            int plant_distance = mulplantdistance.get(i).intValue();
                            if (plant_distance <= StringUtil.parseLong(limit_distance) + baseAccuracy) {
                                isInPolygonArea = true;
                            }
                        }
                    }
                }
                if (StringUtil.isEmpty(clientLat) || StringUtil.isEmpty(clientLng)) {
                    distance = 0;
                } else {
                    // Task visits (type 2) and single-address clients measure the distance to the
                    // one client point. Otherwise the distance is measured to every entry in
                    // client_address_list.
                    if (visit_activity_type == 2 || "0".equals(is_mult_address)) {//单一地址的距离
                        distance = mExecuteVisitActivity.GetLongDistance(bdLocation.getLatitude(), bdLocation.getLongitude(),
                                StringUtil.parseDouble(clientLat), StringUtil.parseDouble(clientLng));//距离
                    } else {//计算多地址之间的差距
                        muldistance.clear();
                        // This reads the address list without a null check, so a multi-address
                        // client must supply "client_address_list" here.
                        customList = (ArrayList<Map<String, Object>>) mVisitDetailMap.get("client_address_list");
                        for (int i = 0; i < customList.size(); i++) {
                            double el = mExecuteVisitActivity.GetLongDistance(bdLocation.getLatitude(), bdLocation.getLongitude(), Double.parseDouble(customList.get(i).get("lat") + ""),
                                    StringUtil.parseDouble(customList.get(i).get("lng") + ""));
                            muldistance.add(el);
                        }

                        if ("1".equals(is_mult_address)) {

                            // Only when is_mult_address is "1" does the nearest address become the
                            // distance. For any other value that is not "0", the distance keeps
                            // its previous value.
                            Collections.sort(muldistance, new Comparator<Double>() {
                                @Override
                                public int compare(Double lhs, Double rhs) {
                                    return lhs.compareTo(rhs);//排sort序
                                }
                            });
                            distance = muldistance.get(0);//拜访排序距离最近的坐标
                        }
                    }
                }
                String is_hospital_visit = mVisitDetailMap.get("is_hospital_visit") + "";
                String is_home_visit = mVisitDetailMap.get("is_home_visit") + "";
                String cls = mVisitDetailMap.get("cls") + "";
                // A home visit clears the hospital flag, which sends home visits into the range
                // checks below.
                is_hospital_visit = "1".equals(is_home_visit) ? "0" : is_hospital_visit;//在家拜访按照没有医院拜访处理

                //执行拜访签到
                if (visit_activity_type == 1//拜访签到
                        && ("1".equals(is_hospital_visit)/*是否有医院拜访*/ || AppConfig.isQZCustomer(cls))//泉州只有签到
                ) {
                    if (sign_type == 1) { //拜访签到
                        saveSignIn(bdLocation, field, childPosition);
                    } else {//签离
                        saveSignIn(bdLocation, field, childPosition);
                    }

                    mLocationClient.stop();
                } else {
                    boolean isClientLatAndLngEmpty = false;//客户坐标没有定位的问题
                    String addressLat = JsonUtils.getMapStr(mVisitDetailMap, "lat");
                    String addressLng = JsonUtils.getMapStr(mVisitDetailMap, "lng");
                    // The raw detail map is read again at this point, and it may already have been
                    // overwritten by the related-location lookup above.
                    if (visit_activity_type == 1
                            && (StringUtil.isEmpty(addressLat) || "0".equals(addressLat)//客户地址纬度是否存在
                            || StringUtil.isEmpty(addressLng) || "0".equals(addressLng)//客户地址经度是否存在
                    )) {
                        mLocationClient.stop();
                        isClientLatAndLngEmpty = true;
                    }

                    //客户没有坐标时：不限制则直接签到，否则快速创建客户或进入地图签到
                    if (isClientLatAndLngEmpty) {//坐标错误
                        // When the client has no coordinates, a task visit or an unlimited
                        // location signs directly. Otherwise a first visit goes to quick client
                        // creation, with doctor_id used for home visits, and any other visit opens
                        // the map sign screen.
                        if (visit_activity_type == 2 || "0".equals(is_limit_location)) {

                            if (sign_type == 1) {
                                saveSignIn(bdLocation, field, childPosition);
                            } else {
                                saveSignIn(bdLocation, field, childPosition);
                            }
                            mLocationClient.stop();
                        } else {//快速创建客户
                            String client_id = JsonUtils.getMapStr(mVisitDetailMap, "client_id");
                            String is_first_visit = JsonUtils.getMapStr(mVisitDetailMap, "is_first_task");//是否第一次拜访
                            // endsWith on "1" is true only when is_first_visit is "1" or an empty
                            // string.
                            if ("1".endsWith(is_first_visit)) {//0 否 1 是
                                if ("1".equals(is_home_visit)) {//如果是在家拜访
                                    client_id = JsonUtils.getMapStr(mVisitDetailMap, "doctor_id");
                                }
                                quickEdit(client_id, mLocationClient, bdLocation, field, childPosition);
                            } else {
                                jumpMapSign(mLocationClient, field, customList, true);
                            }
                        }
                    } else { //范围限制
                        int callBack = visit_activity_type;
                        nowAddress = bdLocation.getAddrStr();
                        deviation_radius = "" + bdLocation.getRadius();
                        LogUtils.debug("clientLat=" + mVisitDetailMap.get("lat") + " clientLng=" + mVisitDetailMap.get("lng") + " nowlat=" + nowLat + " nowlng=" + nowLng);
                        boolean result = false; //判断是否在误差范围内
                        if (visit_activity_type == 2) {
                            if (filed_type == 104)  //联系人签到
                            {
                                int baseDistance;
                                if (isLeaveDistanceLimit) {//签离限制距离
                                    baseDistance = leave_distance;
                                } else if (isSiginDistanceLimit || isSiginAndLeaveDistanceLimit) {//签到距离限制
                                    baseDistance = sign_distance;
                                } else {
                                    baseDistance = 0;
                                }
                                // For a contact sign, the check passes when the distance is within
                                // the chosen limit plus accuracy, or when no sign limit applies.
                                // Sign type 3 without both limits always passes. limit_distance is
                                // then reset to 0 for the fallback range check.
                                result = (int) distance <= baseDistance + baseAccuracy
                                        || (!isSiginDistanceLimit //签到限制距离
                                        && !isSiginAndLeaveDistanceLimit);
                                limit_distance = "0";
                                if (!isSiginAndLeaveDistanceLimit && sign_type == 3) {//签到签离未同时限制时不验证距离
                                    result = true;
                                }
                            } else {
                                // Task visits that are not contact signs always pass. Activity
                                // visits (type 1) reach this point with result still false.
                                result = true;
                            }
                        }


                        // An is_limit_location value of "0" always signs. Any other value,
                        // including a missing key read as "null", goes on to the range checks.
                        if (!result && !"0".equals(is_limit_location)) {

                            if ("1".equals(is_mult_address)) {
                                Collections.sort(muldistance, new Comparator<Double>() {
                                    @Override
                                    public int compare(Double lhs, Double rhs) {
                                        return lhs.compareTo(rhs);//排sort序
                                    }
                                });
                                // This calls get(0), which needs muldistance to be filled by the
                                // multi-address branch above. If the client point was empty, the
                                // list was never filled in this callback.
                                distance = muldistance.get(0);//拜访排序距离最近的坐标
                            }

                            // When fences exist and this is not a home visit, being inside a fence
                            // decides the result and the plain distance is not used.
                            if (plantRange.size() > 0 && !"1".equals(is_home_visit)) {//有电子围栏,不是在家拜访
                                if (isInPolygonArea) {
                                    if (sign_type == 1) {
                                        saveSignIn(bdLocation, field, childPosition);
                                    } else {
                                        saveSignIn(bdLocation, field, childPosition);
                                    }
                                    mLocationClient.stop();
                                } else {
                                    String now_date_str = JsonUtils.getMapStr(mVisitDetailMap, "now_date");
                                    long now_date = TimeUtils.string2Millis(now_date_str);
                                    // The deadline is 20:00 on the date taken from the server's
                                    // now_date string. After that time, a sign-off on an activity
                                    // visit with is_repair set to "1" offers a make-up sign
                                    // instead of the map screen.
                                    long deadline_date = TimeUtils.string2Millis(now_date_str.split(" ")[0] + " 20:00:00");
                                    boolean result1 = "299".equals(AppConfig.getAccountId());
                                    boolean result2 = "188".equals(AppConfig.getAccountId());
                                    String is_repair = JsonUtils.getMapStr(mVisitDetailMap, "is_repair");
                                    if (deadline_date < now_date
                                            && "1".equals(is_repair)/*允许补签*/
                                            && sign_type == 2
                                            && visit_activity_type == 1) {//补签
                                        fillSignDialog(field);
                                        mLocationClient.stop();
                                    } else {
                                        jumpMapSign(mLocationClient, field, customList, false);
                                    }
                                }
                            } else {
                                // The distance is cut to int before the comparison. For example,
                                // 300.9 m against limit 300 with accuracy 0 still passes.
                                if ((int) distance <= StringUtil.parseLong(limit_distance) + baseAccuracy) {
                                    //可以进行拜访
                                    if (sign_type == 1) {
                                        saveSignIn(bdLocation, field, childPosition);
                                    } else {
                                        saveSignIn(bdLocation, field, childPosition);
                                    }
                                    mLocationClient.stop();
                                } else {
                                    String now_date_str = JsonUtils.getMapStr(mVisitDetailMap, "now_date");
                                    long now_date = TimeUtils.string2Millis(now_date_str);
                                    long deadline_date = TimeUtils.string2Millis(now_date_str.split(" ")[0] + " 20:00:00");
                                    boolean result1 = "299".equals(AppConfig.getAccountId());
                                    boolean result2 = "188".equals(AppConfig.getAccountId());

                                    String is_repair = JsonUtils.getMapStr(mVisitDetailMap, "is_repair");
                                    if (deadline_date < now_date
                                            && "1".equals(is_repair)/*允许补签*/
                                            && sign_type == 2
                                            && visit_activity_type == 1) {//补签
                                        fillSignDialog(field);
                                        mLocationClient.stop();
                                    } else {
                                        //距离大于限制范围时进入地图签到界面
                                        jumpMapSign(mLocationClient, field, customList, false);
                                    }
                                }
                            }
                        } else {//在范围内或不限制距离
                            if (sign_type == 1) {
                                saveSignIn(bdLocation, field, childPosition);
                            } else {
                                saveSignIn(bdLocation, field, childPosition);
                            }
                            mLocationClient.stop();
                        }
                    }
                }
            } else if (bdLocation.getLocType() == 62) {
                ToastUtils.normal("应用未获取到定位权限，请检查是否开启定位及授权定位权限");
            } else if (bdLocation.getLocType() == 63) {
                signFailDialog();
            } else if (bdLocation.getLocType() == 167) {
                ToastUtils.normal("应用未获取到定位权限，请开启应用定位权限后重试");
            }


        }
    }

}
