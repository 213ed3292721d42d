/*
 * Shows nearby delegates on a Baidu map. Each location fix from the base class stops the location
 * client, stores the fix and calls nearHeadList. That request clears the map, calls navigateTo
 * with the fix and draws one avatar marker per returned entry. Tapping a marker fills the bottom
 * panel through NearbyMarkerClickListener. Confirming a follow visit calls followVisit, which on
 * success hides the panel and reloads the list. The location field is the shared state:
 * nearHeadList needs it set, and the locate button checks it.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.http.api.ApiFactory;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.constant.BaseConstants;
import com.sellevik.p2pswidget.utils.IconUtils;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;
import com.sellevik.p2pswidget.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/nearbyCustomer/map/NearbyDelegateMap")
public class NearbyDelegateMapActivity extends BaseNearbyCustomerMapActivity {
    /**
     * Null until the first onReceiveLocationSuccess. nearHeadList dereferences it without a check,
     * so it must only run after a fix.
     */
    BDLocation location = null;

    @Override
    protected void onCreateActivity() {
        // Only wires the UI; loading the data waits for the first location fix.
        initEvent();
    }

    private void initEvent() {
        // Relabels the shared visit button for this screen; VisitClickListener later drives it as
        // a follow-visit action.
        mPtv_to_visit.setText("跟随拜访");
        mQiv_crm_map_localtion.setOnClickListener(new LocateClickListener(this));
    }

    /**
     * Posts the current coordinates, encoded by BodyUtils.formAesBody, to nearHeadList, and
     * redraws the whole map from the response.
     */
    private void nearHeadList() {
        Map<String, Object> params = new HashMap<>();
        params.put("lat", location.getLatitude());
        params.put("lng", location.getLongitude());
        RequestBody body = BodyUtils.formAesBody(params);
        this.baseAPiFactory(createObservable(CrmRetrofitService.class).nearHeadList(body), false, false, new IHttpCallback() {
            @Override
            public void onNext(int requestType, String msg, String responseBodyStr) {
                // Only requestType 0 updates the screen; other types, errors and completion are
                // ignored, so a failed request leaves the previous markers in place.
                if (requestType == 0) {
                    ArrayList<Map<String, Object>> responseBodyList = JsonUtils.jsonToList(responseBodyStr);
                    // The count label uses the list size; for example, 4 entries format
                    // total_delegate_format with "4".
                    mTv_crm_near_client_num.setText(ResUtils.formatString(R.string.total_delegate_format, responseBodyList.size() + ""));
                    // Clearing first removes the previous markers; otherwise every reload (each
                    // new fix or a followVisit) would stack duplicate markers on the map.
                    mBaiduMap.clear();
                    navigateTo(mBaiduMap, location);
                    // Drawing comes after the clear, and after the navigateTo call to the stored
                    // location.
                    drawMarker(responseBodyList);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Turns each response entry into a marker whose icon is a rendered avatar view. The entry's
     * map is stored under "markerInfo", which is what NearbyMarkerClickListener reads back when
     * that marker is tapped.
     */
    private void drawMarker(ArrayList<Map<String, Object>> responseBodyList) {
        BitmapDescriptor bitmap;
        List<OverlayOptions> options;
        MarkerOptions markerOptions;
        options = new ArrayList<>();
        for (int i = 0; i < responseBodyList.size(); i++) {
            //定义Maker坐标点
            LinkedTreeMap item = (LinkedTreeMap) responseBodyList.get(i);
            // Concatenating with "" turns a missing value into the text "null" before
            // StringUtil.parseDouble sees it.
            double lat = StringUtil.parseDouble(item.get("lat") + "");
            double lng = StringUtil.parseDouble(item.get("lng") + "");
            LatLng point = new LatLng(lat, lng);
            Bundle extraInfo = new Bundle();
            extraInfo.putSerializable("markerInfo", item);
            // A new view is inflated for each entry because BitmapDescriptorFactory.fromView
            // renders it into that marker's own bitmap.
            View markerView = View.inflate(mContext, R.layout.item_top_remark, null);
            TextView tv_top = markerView.findViewById(R.id.tv_top);
            ImageView img_top = markerView.findViewById(R.id.img_top);
            //客户终端头像显示设置
            String visit_name = JsonUtils.getMapStr(item, "visit_name");
            String head_pic = JsonUtils.getMapStr(item, "head_pic");
            String gender = JsonUtils.getMapStr(item, "gender");
            // An entry with a head_pic shows the loaded image. Otherwise its visit_name initials
            // are shown on a blue circle when gender is "1", and a red circle for any other value,
            // including empty.
            if (StringUtil.isNotEmpty(head_pic)) {
                IconUtils.setUserHeadImg(img_top, gender, head_pic);
            } else {
                tv_top.setText(ToolsUtils.getChatName(visit_name));
                if ("1".equals(gender)) {
                    tv_top.setBackgroundResource(R.drawable.shape_light_blue_circle);
                } else {
                    tv_top.setBackgroundResource(R.drawable.shape_light_red_circle);
                }

            }
            bitmap = BitmapDescriptorFactory.fromView(markerView);
            markerOptions = new MarkerOptions().position(point).icon(bitmap).extraInfo(extraInfo);
            options.add(markerOptions);

        }
        // Any touch on the map hides the marker detail panel; this listener is re-registered on
        // every redraw.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                mMv_bottom_view.setVisibility(View.GONE);
            }
        });
        // The overlays are added together, after all entries are built.
        mBaiduMap.addOverlays(options);
        // Replaces the marker click handler on every redraw; markers without extra info are left
        // to the handler's early exit.
        mBaiduMap.setOnMarkerClickListener(new NearbyMarkerClickListener(this));
    }

    /**
     * Requests a follow visit for one marker: the entry's task_id is sent as visit_id. On success
     * the panel is hidden, a toast tells the user to check the assist-visit list, and nearHeadList
     * refreshes the markers.
     */
    final void followVisit(Map<String, Object> item) {
        Map<String, Object> params = new HashMap<>();
        params.put("visit_id", JsonUtils.getMapStr(item, "task_id"));
        // Logs the request parameters as JSON before they are encoded.
        LogUtils.normal(JsonUtils.gsonString(params));
        RequestBody body = BodyUtils.formAesBody(params);
        this.baseAPiFactory(ApiFactory.getInstance().createApi(CrmRetrofitService.class, BaseConstants.TYPE_STRING).followVisit(body), true, false, new IHttpCallback() {
            @Override
            public void onNext(int requestType, String msg, String responseBodyStr) {
                // Only requestType 0 counts as success; failures are silent and leave the panel
                // open.
                if (requestType == 0) {
                    mMv_bottom_view.setVisibility(View.GONE);
                    ToastUtils.normal("操作成功！请至协访列表中查看本次拜访");
                    nearHeadList();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Handles each location fix: location updates stop before the fix is stored and the nearby
     * list is requested. restartLocatingLater then schedules the next round, so the map refreshes
     * periodically rather than on every location update.
     */
    @Override
    protected void onReceiveLocationSuccess(BDLocation bdLocation) {
        // Stopping first keeps further fixes from triggering overlapping list requests while this
        // one loads.
        mLocationClient.stop();
        // Must be stored before nearHeadList, which reads it.
        location = bdLocation;
        nearHeadList();
        // The status listener is replaced on each fix and only logs when a map gesture finishes;
        // it does not reload data.
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus status, int reason) {


            }

            @Override
            public void onMapStatusChange(MapStatus status) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus status) {
                LogUtils.normal("onMapStatusChangeFinish");

            }
        });
        // Restart locating after three minutes
        restartLocatingLater();
    }

    /**
     * Intentionally empty; this screen does nothing with the client-type callback.
     */
    @Override
    protected void clientTypeCallback() {
    }
}
