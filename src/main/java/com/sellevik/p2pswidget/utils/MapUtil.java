/*
 * Launches driving directions to a destination in one of three map apps, or in whatever app
 * handles a plain geo URI. showMapListPop checks which of the three packages are installed. It
 * then shows a toast, opens the single installed app directly, or lists the choices in a bottom
 * popup. Every path ends in jumpMap, which maps the display name back to its open method, and each
 * open method builds an app-specific URI for startActivity.
 */
package com.sellevik.p2pswidget.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.sellevik.p2pswidget.callback.OnItemClickListener2;
import com.sellevik.p2pswidget.popwindow.BottomImgTextPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MapUtil {

    /**
     * Package names serve twice: to test installation in showMapListPop and, for Gaode and
     * Tencent, to pin the route intent to that app via setPackage.
     */
    public static final String GAODE_PKG = "com.autonavi.minimap";
    public static final String BAIDU_PKG = "com.baidu.BaiduMap";
    public static final String TENCENT_PKG = "com.tencent.map";

    /**
     * 开启高德导航
     */
    public static void openGaoDe(Context context, double dlat, double dlon, String dname) {

        //先转换为高德坐标
        double[] bd_lonlat = GPSUtil.bd09_To_Gcj02(dlat, dlon);

        // 移动APP调起高德地图导航功能（此Intent未被使用）
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("androidamap://navi?sourceApplication=你的APP名称&lat=" + bd_lonlat[0] + "&lon=" + bd_lonlat[1] + "&dev=0"));

        // Only this route intent is started; element 0 of the converted pair goes into dlat and
        // element 1 into dlon, with dname as the destination label.
        Intent routeIntent = new Intent(
                "android.intent.action.VIEW",
                android.net.Uri.parse("androidamap://route?sourceApplication=销讯通&dlat=" + bd_lonlat[0] + "&dlon=" + bd_lonlat[1] + "&dname=" + dname + "&dev=0&t=0"));
        // setPackage limits resolution to the Gaode app, so startActivity throws
        // ActivityNotFoundException when it is missing; showMapListPop offers it only after
        // checking.
        routeIntent.setPackage(GAODE_PKG);
        context.startActivity(routeIntent);
    }

    /**
     * 开启百度地图导航
     */
    public static void openBaidu(Context context, double dlat, double dlon, String dname) {
        // Unlike the other two, this intent sets no package and passes the incoming coordinates
        // unconverted, so any app registered for the baidumap scheme may handle it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("baidumap://map/direction?origin=我的位置&destination=name:" + dname + "|latlng:" + dlat + "," + dlon
                + "&mode=driving&sy=3&index=0&target=1"));
        context.startActivity(intent);
    }

    /**
     * 开启腾讯地图导航
     */
    public static void openTencent(Context context, double dlat, double dlon, String dname) {

        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("qqmap://map/routeplan?type=drive"); //自驾
        urlBuilder.append("&policy=0"); // 路线策略
        urlBuilder.append("&referer=com.sellevik.s2p");   // 调用方标识
        urlBuilder.append("&to=" + dname);   // 终点地图上的文字描述
        urlBuilder.append("&tocoord=" + dlat + "," + dlon);  // 终点坐标，格式：纬度，经度
        String url = urlBuilder.toString();

        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setPackage(TENCENT_PKG);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 检查地图软件是否存在
     */
    public static boolean checkMapAppsIsExist(Context context, String packagename) {
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws when the package is not installed; the catch leaves
            // packageInfo null, so the method answers false instead of propagating.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 显示地图列表
     */
    public static void showMapListPop(final Context context, final double dlat, final double dlon, final String dname) {
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        if (checkMapAppsIsExist(context, GAODE_PKG)) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", "高德地图");
            list.add(map);
        }
        if (checkMapAppsIsExist(context, BAIDU_PKG)) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", "百度地图");
            list.add(map);
        }
        if (checkMapAppsIsExist(context, TENCENT_PKG)) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", "腾讯地图");
            list.add(map);
        }

        // Zero apps: toast and stop. One app: open it without asking. Two or more: let the user
        // pick from a popup listing the names in Gaode, Baidu, Tencent order.
        if (list.size() == 0) {
            Toast.makeText(context, "系统检测到你手机中没有可用的地图软件", Toast.LENGTH_SHORT).show();
            return;
        } else if (list.size() == 1) {
            jumpMap(context, list.get(0), dlat, dlon, dname);
            return;
        } else {
            BottomImgTextPopup.getInstance(context).setListType(2).setTitle("请选择地图").setOnPopupItemClickListener(new OnItemClickListener2() {

                @Override
                public void onItemClick(View view, int position, Object object) {
                    // The clicked item is cast to a Map and routed through jumpMap, so its name
                    // entry must match one of jumpMap's case labels.
                    Map<String, Object> map = (Map<String, Object>) object;
                    jumpMap(context, map, dlat, dlon, dname);
                }
            }).isShowCancelBtn(true).bindData(list).show();
        }
    }

    /**
     * 跳转到指定地图
     */
    public static void jumpMap(Context context, Map<String, Object> map, double dlat, double dlon, String dname) {
        // Dispatch is by the exact display string stored under "name" in showMapListPop; any other
        // value falls to default and opens nothing.
        switch (JsonUtils.getMapStr(map, "name")) {
            case "高德地图":
                openGaoDe(context, dlat, dlon, dname);
                break;

            case "百度地图":
                openBaidu(context, dlat, dlon, dname);
                break;

            case "腾讯地图":
                openTencent(context, dlat, dlon, dname);
                break;

            default:
                break;
        }
    }

    /**
     * 系统调起地图
     */
    public static void systemJump(Context context, double longitude, double latitude) {
        // The geo URI expects latitude first, then longitude.
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude);
        // No package is set, so the system resolves the geo URI to any installed map app and may
        // show a chooser.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }
}
