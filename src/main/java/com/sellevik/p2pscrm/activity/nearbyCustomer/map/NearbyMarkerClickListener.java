/*
 * Fills the bottom detail panel when a delegate marker is tapped. It reads the entry map that
 * drawMarker stored in the marker's extra info, writes name, quarter, distance and three labelled
 * rows into the panel, and shows the visit button only for entries flagged is_follow_visit "1".
 * Each tap replaces the listeners on the phone, navigation, visit and title views, so those
 * buttons always act on the last tapped marker's entry.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

class NearbyMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    /**
     * The activity whose panel views this listener fills, and which the per-button listeners reach
     * through it.
     */
    final NearbyDelegateMapActivity activity;

    NearbyMarkerClickListener(NearbyDelegateMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        Bundle extraInfo = marker.getExtraInfo();
        // Markers without extra info were not made by drawMarker; they are ignored and the tap is
        // not consumed.
        if (extraInfo == null) {
            return false;
        }
        // Read back under the same "markerInfo" key that drawMarker used.
        LinkedTreeMap item = (LinkedTreeMap) extraInfo.getSerializable("markerInfo");
        activity.mMv_bottom_view.setVisibility(View.VISIBLE);

        activity.mIctv_crm_nearby_customer_title.setTextLeft(JsonUtils.getMapStr(item, "visit_name"));
        activity.mIctv_crm_nearby_customer_title.setTextRight(JsonUtils.getMapStr(item, "visit_quarter_name"));
        // The distance gets a unit only when present: "1.2" becomes "1.2km", while an empty value
        // stays empty.
        String distanceStr = JsonUtils.getMapStr(item, "distance");
        if (StringUtil.isEmpty(distanceStr)) {
            distanceStr = "";
        } else {
            distanceStr = distanceStr + "km";
        }
        activity.mTv_crm_nearby_distance.setText(distanceStr);
        // The distance is shown and the next-step view hidden on every tap, whatever the previous
        // panel state was.
        activity.mTv_crm_nearby_distance.setVisibility(View.VISIBLE);
        activity.mIctv_crm_nearby_next.setVisibility(View.GONE);
        // A fresh listener is attached per tap so the phone icon calls the current entry's number.
        activity.mIv_crm_nearby_delegate_tel.setOnClickListener(new CallPhoneClickListener(this, item));
        // crm_charge:[拜访终端、地址、签到时间]
        activity.mLl_crm_charge.removeAllViews();
        // The previous marker's rows were removed just above. LinkedTreeMap keeps insertion order,
        // so the rows appear as terminal, address, then sign-in time.
        LinkedTreeMap<String, String> crm_charge_map = new LinkedTreeMap();
        crm_charge_map.put("拜访终端", JsonUtils.getMapStr(item, "client_name"));
        crm_charge_map.put("地址", JsonUtils.getMapStr(item, "sign_address"));
        crm_charge_map.put("签到时间", JsonUtils.getMapStr(item, "sign_time"));
        for (String key : crm_charge_map.keySet()) {
            View view = View.inflate(activity, R.layout.item_pop_map_field, null);
            TextView tv_item_pop_map_field = (TextView) view.findViewById(R.id.tv_item_pop_map_field);
            // Each row reads as "label:  value"; a missing value shows as the empty or default
            // text from getMapStr.
            tv_item_pop_map_field.setText(key + ":  " + crm_charge_map.get(key));
            activity.mLl_crm_charge.addView(view);
        }

        // Only the exact string "1" shows the follow-visit button; any other value hides it.
        if ("1".equals(JsonUtils.getMapStr(item, "is_follow_visit"))) {
            activity.mPtv_to_visit.setVisibility(View.VISIBLE);
        } else {
            activity.mPtv_to_visit.setVisibility(View.GONE);
        }
        // Replaces the listeners from the previous tap so navigation and visit act on this entry.
        activity.cv_to_navigation.setOnClickListener(new NavigationClickListener(this, item));
        activity.mPtv_to_visit.setOnClickListener(new VisitClickListener(this, item));
        activity.mLl_item_map_pop_title.setOnClickListener(new EmptyClickListener(this));
        // Returned after the panel is filled, as in the no-extra-info case.
        return false;
    }
}
