/*
 * Shows one person's day of work on a map. prepareActivity reads two lists of point maps from the
 * intent bundle, fills the two count labels, and calls addPoints once for planned and once for
 * actual points. Each point with a position becomes a numbered marker, and the camera centres on
 * the last actual point placed. The map view receives the activity's resume, pause and destroy
 * calls.
 */
package com.sellevik.p2psoffice.activity.report.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psoffice.R;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The day's work of one person on a map: the actual points (where work was done) and the planned
 * points, passed as "actual_work_map_List" and "plan_work_map_List" (maps with lat, lng, name).
 */
@Route(path = "/p2psoffice/activity/map/DayWorkMap")
public class DayWorkMapActivity extends BaseActivity {
    private MapView mapView;

    @Override
    public int bindLayoutID() {
        return R.layout.activity_day_work_map;
    }

    @Override
    public void prepareActivity() {
        setImmersiveStatusBar(this, true);
        initGeneralToolbar(IconUtils.getTopBgForCls(0, 3), "工作轨迹", (LinearLayout) f(R.id.ll_base_top_bg));
        mapView = f(R.id.bmapView);
        // Empty lists are used when the bundle or either key is missing, so the labels read 0 and
        // addPoints draws nothing.
        ArrayList<Map<String, Object>> actualList = new ArrayList<>();
        ArrayList<Map<String, Object>> planList = new ArrayList<>();
        Bundle bundle = getIntentData();
        if (bundle != null) {
            if (bundle.getSerializable("actual_work_map_List") != null) {
                actualList = (ArrayList<Map<String, Object>>) bundle.getSerializable("actual_work_map_List");
            }
            if (bundle.getSerializable("plan_work_map_List") != null) {
                planList = (ArrayList<Map<String, Object>>) bundle.getSerializable("plan_work_map_List");
            }
        }
        ((TextView) f(R.id.tv_actual_count)).setText("实际 " + actualList.size());
        ((TextView) f(R.id.tv_plan_count)).setText("计划 " + planList.size());
        // The labels above show raw list sizes, so points that addPoints skips for lacking a
        // position are still counted.
        BaiduMap baiduMap = mapView.getMap();
        addPoints(mContext, baiduMap, planList, R.drawable.shape_round_grey_25, "计划");
        // Only the actual list's last position steers the camera. If no actual point has both lat
        // and lng, the map keeps its default view even when planned points exist.
        LatLng last = addPoints(mContext, baiduMap, actualList, R.drawable.shape_round_blue_25, "实际");
        if (last != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(last, 14));
        }
    }

    /**
     * Puts one marker per point with a position on the map, numbered in list order, and returns
     * the last position put (null when none). Points without lat or lng are skipped.
     */
    public static LatLng addPoints(Context context, BaiduMap baiduMap, List<Map<String, Object>> points, int bgRes, String label) {
        LatLng last = null;
        if (points == null) return null;
        for (int i = 0; i < points.size(); i++) {
            Map<String, Object> point = points.get(i);
            String lat = JsonUtils.getMapStr(point, "lat");
            String lng = JsonUtils.getMapStr(point, "lng");
            if (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lng)) continue;
            // A new view is inflated for every point because the marker icon is built from it by
            // fromView. Title and pin share one background, so the colour tells the two lists
            // apart.
            View view = View.inflate(context, R.layout.marker_client_info_map_address_point, null);
            TextView tvTitle = view.findViewById(R.id.tv_crm_client_lat_lng);
            ImageView imgPoint = view.findViewById(R.id.img_gcoding);
            tvTitle.setBackgroundResource(bgRes);
            imgPoint.setBackgroundResource(bgRes);
            String name = JsonUtils.getMapStr(point, "name");
            // The number is the list index plus one, not a count of drawn markers, so skipped
            // points leave gaps. For [no lat, A, B] the labels are label2 and label3, each
            // followed by a space and the name when one is present.
            tvTitle.setText(label + (i + 1) + (StringUtil.isEmpty(name) ? "" : " " + name));
            // lat and lng arrive as strings and are parsed here. The position is kept in last so
            // the caller receives the final one placed.
            last = new LatLng(StringUtil.parseDouble(lat), StringUtil.parseDouble(lng));
            baiduMap.addOverlay(new MarkerOptions().position(last).icon(BitmapDescriptorFactory.fromView(view)));
        }
        return last;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        // The map view is torn down before the activity's own destroy runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}
