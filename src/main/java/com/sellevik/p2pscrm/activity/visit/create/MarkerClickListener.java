/*
 * Handles taps on client markers of the activity's Baidu map according to the activity's
 * regionLevel. At levels 1 to 3 it clears the map and zooms toward the tapped region. At level 4
 * it redraws the tapped marker with a larger labelled icon, fills the activity's detail panel, and
 * wires a NaviClickListener and a ClientSelectClickListener that carry this marker's data. All
 * state it reads and writes lives on the activity, and every path returns false.
 */
package com.sellevik.p2pscrm.activity.visit.create;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    /**
     * Owner of the map, the detail views and the selection state; the listeners created below
     * reach it through this field.
     */
    final VisitCustomerActivity activity;
    MarkerClickListener(VisitCustomerActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Any exception is caught and ignored, for example a marker without clientInfo extra info
        // or a coordinate that cannot be parsed, and the method still returns false.
        try{
            // 获取    标记Marker的   扩展信息
            LinkedTreeMap clientInfo = (LinkedTreeMap) marker.getExtraInfo().getSerializable("clientInfo");
            //按区域级别放大到所点区域
            if("1".equals(activity.regionLevel)){
                // The map is cleared before the coordinates are parsed. A missing region_lat
                // therefore leaves the map cleared with no zoom, because null + "" gives the text
                // null, which parseDouble rejects.
                activity.mBaiduMap.clear();
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(clientInfo.get("region_lat")+""), Double.parseDouble(clientInfo.get("region_lng")+"")), 8f);
                activity.mBaiduMap.animateMapStatus(status);
                return false;
            } else if("2".equals(activity.regionLevel)){
                activity.mBaiduMap.clear();
                // For example, regionLevel "2" with region_lat 30.5 and region_lng 114.3 animates
                // to that point at zoom 11; level 1 uses 8 and level 3 uses 18.
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(clientInfo.get("region_lat")+""), Double.parseDouble(clientInfo.get("region_lng")+"")), 11f);
                activity.mBaiduMap.animateMapStatus(status);
                return false;
            } else if("3".equals(activity.regionLevel)){
                activity.mBaiduMap.clear();
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(clientInfo.get("region_lat")+""), Double.parseDouble(clientInfo.get("region_lng")+"")), 18f);
                activity.mBaiduMap.animateMapStatus(status);
                return false;
            } else if("4".equals(activity.regionLevel)){
                activity.setSmallOrBigIcon();
                // A tap while the panel is open only closes it and returns before the marker is
                // redrawn or any listener is replaced.
                if(activity.llDetail.getVisibility() == View.VISIBLE){
                    activity.llDetail.setVisibility(View.GONE);
                    return false;
                }
                View view = View.inflate(activity.mContext, R.layout.marker_client_info_map_point_big, null);
                TextView tv_client_name = view.findViewById(R.id.tv_crm_client_name);
                tv_client_name.setText(JsonUtils.getMapStr(clientInfo,"name"));
                view.setDrawingCacheEnabled(true);
                // Measuring with UNSPECIFIED lets the layout take its natural size, and layout()
                // gives it those bounds so the drawing cache can render it off screen.
                view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),View.MeasureSpec
                        .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.buildDrawingCache();
                Bitmap bitmap = view.getDrawingCache();
                // If the cache yields no bitmap, the marker keeps its current icon but the detail
                // panel is still filled and shown.
                if (bitmap != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap)); // 更换
                    activity.mMapView.refreshDrawableState();
                }
                //显示详细信息
                activity.llDetail.setVisibility(View.VISIBLE);
                double lat = JsonUtils.getMapDouble(clientInfo, "lat");
                double lng = JsonUtils.getMapDouble(clientInfo,"lng");
                String location = JsonUtils.getMapStr(clientInfo, "location");
                String address = JsonUtils.getMapStr(clientInfo,"address");
                String clientId = JsonUtils.getMapStr(clientInfo, "client_id");

                // Starts from btn_select and switches to btn_unselect when the client is already
                // selected, the same pairing ClientSelectClickListener uses when it toggles.
                activity.iv_map_select.setImageResource(R.drawable.btn_select);
                if (activity.mSelectClientId.contains(clientId)) {
                    activity.iv_map_select.setImageResource(R.drawable.btn_unselect);
                }
                activity.tv_name_desc.setText(JsonUtils.getMapStr(clientInfo,"name")+"("+JsonUtils.getMapStr(clientInfo, "level")+")");
                activity.tv_address.setText("地址："+StringUtil.addressDeduplication(location,address) );
                //设置客户分类图片
                IconUtils.setClassIcon(activity.stv_item_file_icon, JsonUtils.getMapInt(clientInfo,"cls"), 0);
                //导航按钮
                activity.iv_navi.setOnClickListener(new NaviClickListener(this, lat, lng, location, address));
                //选择按钮
                activity.iv_map_select.setOnClickListener(new ClientSelectClickListener(this, clientId, clientInfo));
                //将该Marker缓存下来
                activity.currentMarker = marker;
            }
        }catch (Exception e){ }

        return false;
    }

}
