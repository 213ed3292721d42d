/*
 * Adds a work-hot-region entry to the today-work map and moves the map to the region picked there.
 * prepareActivity first runs the parent's setup, then shows the button and routes its click to the
 * hot region screen. receiveEvent passes every event to the parent first and only then handles
 * code 9. For code 9 it reads the region's coordinates from the event data and the region level
 * from the event object. It clears the map and animates to that point at a zoom chosen by level.
 */
package com.sellevik.s2p.activity.dashboard.today;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.s2p.R;
import com.sellevik.s2p.activity.dashboard.TodayWorkMapActivity;

import java.util.Map;

/**
 * 今日工作地图（新）: the today-work map with an entry to the work hot regions. A region chosen
 * there (event 9 from WorkHotRegionActivity, object = its region_level) moves the map onto it.
 */
@Route(path = "/p2psapp/activity/dashboard/todayworkmap")
public class TodayWorkNewMapActivity extends TodayWorkMapActivity {

    @Override
    public void prepareActivity() {
        super.prepareActivity();
        // The view is looked up after super.prepareActivity(), so the parent's layout is already
        // bound when it is found.
        View tvWorkHotRegion = findViewById(R.id.tv_work_hot_region);
        tvWorkHotRegion.setVisibility(View.VISIBLE);
        tvWorkHotRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo("/p2psapp/activity/dashboard/workhotregion");
            }
        });
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);
        if (event.getCode() == 9) {//工作热区选中的地区
            // The cast is unchecked, so a code-9 event whose data is not a Map throws
            // ClassCastException here.
            Map<String, Object> region = (Map<String, Object>) event.getData();
            String lat = JsonUtils.getMapStr(region, "lat");
            String lng = JsonUtils.getMapStr(region, "lng");
            // An event with a missing lat or lng is dropped, and the map keeps its current
            // position and overlays.
            if (StringUtil.isEmpty(lat) || StringUtil.isEmpty(lng)) return;
            // Same zooms as a click on an area marker: a province opens its cities (8), a city its
            // districts (11), a district its people (15); the map then refetches for that level.
            float zoom = 8;
            // Concatenating with an empty string turns a null object into "null", which matches
            // neither level. Such a region keeps zoom 8, the same as a level "1" region.
            String region_level = event.getObject() + "";
            if ("2".equals(region_level)) {
                zoom = 11;
            } else if ("3".equals(region_level)) {
                zoom = 15;
            }
            // Overlays are cleared before the camera moves, so no markers from the previous view
            // remain over the new region.
            bMap.clear();
            bMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(StringUtil.parseDouble(lat), StringUtil.parseDouble(lng)), zoom));
        }
    }
}
