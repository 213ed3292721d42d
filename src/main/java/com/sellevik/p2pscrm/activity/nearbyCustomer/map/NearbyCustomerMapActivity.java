/*
 * Shows nearby customers as markers on a Baidu map and a detail panel for the tapped one.
 * onCreateActivity starts positioning, and onReceiveLocationSuccess keeps the fix and asks for
 * client types. clientTypeCallback then calls nearClientList, whose successful response clears the
 * map, recentres it on the fix and passes the list to drawMarker. Choosing a category from the
 * title list stores cls and reloads with the filter flag set, and tapping a marker fills the
 * bottom panel from the client map stored in that marker. Pressing back posts the chosen title and
 * cls on the event bus.
 */
package com.sellevik.p2pscrm.activity.nearbyCustomer.map;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.internal.LinkedTreeMap;
import com.sellevik.p2psbase.callbacks.IHttpCallback;
import com.sellevik.p2psbase.contants.EC;
import com.sellevik.p2psbase.core.BaseActivity;
import com.sellevik.p2psbase.eventbus.Event;
import com.sellevik.p2psbase.eventbus.EventBusUtil;
import com.sellevik.p2psbase.http.utils.BodyUtils;
import com.sellevik.p2psbase.utils.ToastUtils;
import com.sellevik.p2pscrm.R;
import com.sellevik.p2pscrm.net.CrmRetrofitService;
import com.sellevik.p2pswidget.bubble.BubbleLayout;
import com.sellevik.p2pswidget.callback.OnItemClickListener;
import com.sellevik.p2pswidget.utils.JsonUtils;
import com.sellevik.p2pswidget.utils.LogUtils;
import com.sellevik.p2pswidget.utils.MapUtil;
import com.sellevik.p2pswidget.utils.ObjectUtils;
import com.sellevik.p2pswidget.utils.ResUtils;
import com.sellevik.p2pswidget.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.RequestBody;

@Route(path = "/p2pscrm/activity/nearbyCustomer/map/NearbyCustomerMap")
public class NearbyCustomerMapActivity extends BaseNearbyCustomerMapActivity {

    Handler handler= new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreateActivity() {
        isShowDoctor();
        initEvent();
        // Guarded so that a client that is already running is not started a second time; initEvent
        // runs first so the click listeners exist before any fix can arrive.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();

        }
    }


    @Override
    protected void onReceiveLocationSuccess(BDLocation location) {
        // Positioning is stopped once a fix arrives so the client list is loaded for a single
        // location; restartLocatingLater starts it again three minutes later.
        mLocationClient.stop();
        // Stored so nearClientList and the locate button can both read the latest fix.
        this.location = location;

        // 获取客户类别
        getClientType();

        restartLocatingLater();


    }

    @Override
    protected void clientTypeCallback() {
        // The first load after a fix passes false, so the bottom panel is not hidden; only a
        // category choice passes true.
        nearClientList(false);
    }


    private void initEvent() {
        // 定位
        mQiv_crm_map_localtion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location!=null){
                    navigateTo(mBaiduMap, location);
                }
            }
        });

        // 监听客户类别选择列表
        mTitleItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, @NonNull Bundle itemInfo) {
                // cls goes into the next request's parameters and is also sent back in
                // onBackPressed, together with mTitle.
                cls = itemInfo.getString("id");
                mTitle = itemInfo.getString("content");
                BaseActivity.mTvToolbarTitle.setTextLeft(mTitle);
                nearClientList(true);
                titleListPopup.dismiss();
            }
        };
    }

    //附近客户列表
    private void nearClientList(boolean is_filter) {
        // Without a fix there are no coordinates to send, so the user gets a toast and no request
        // is made.
        if (location == null) {
            ToastUtils.normal("请等待定位成功");
            return;
        }
        // The request carries the category, the fix's latitude and longitude, and an empty search
        // string, and is encoded by BodyUtils.formAesBody.
        HashMap<String, Object> params = new HashMap<>();
        params.put("cls", cls);
        params.put("lat", location.getLatitude());
        params.put("lng", location.getLongitude());
        params.put("search", "");
        RequestBody body = BodyUtils.formAesBody(params);
        baseAPiFactory(createObservable(CrmRetrofitService.class).nearClientList(body),is_filter,false, new IHttpCallback() {
            @Override
            public void onNext(int code, String msg, String data) {
                // Only code 0 redraws the map; any other code, and onError, leave the current
                // markers and count as they were.
                if (code == 0) {
                    // 绘制列表标注
                    ArrayList<Map<String, Object>> client_list = JsonUtils.jsonToList(data);
                    mTv_crm_near_client_num.setText(ResUtils.formatString(R.string.total_data_format, "" + client_list.size()));

                    // 清除所有覆盖物
                    mBaiduMap.clear();
                    navigateTo(mBaiduMap, location);

                    drawMarker(client_list);

                    // After a category change the open panel may show a client that is no longer
                    // listed, so it is hidden.
                    if (is_filter) {
                        mMv_bottom_view.setVisibility(View.GONE);
                    }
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
     * 绘制标记
     */
    private void drawMarker(ArrayList<Map<String,Object>> client_list){
        // Builds one MarkerOptions per client, in list order. The icon is drawn from an inflated
        // view, and the full client map rides along in extraInfo for the click handler.
        List<OverlayOptions> optionList = new ArrayList<>();
        for (int i = 0; i < client_list.size(); i++) {
            // Gson parses JSON objects into LinkedTreeMap, which is why this cast and the later
            // read of markerInfo work.
            LinkedTreeMap<String, Object> client_info = (LinkedTreeMap<String, Object>) client_list.get(i);

            String lat_str = String.valueOf(client_info.get("lat"));
            String s = "";
            // Gson returns JSON numbers as Double, so joining with an empty string lets numeric
            // and text coordinates both reach StringUtil.parseDouble.
            double lat = StringUtil.parseDouble(s + lat_str);
            double lng = StringUtil.parseDouble(s + client_info.get("lng"));
            LatLng point = new LatLng(lat, lng);   //定义坐标点
            Bundle bundle = new Bundle();
            bundle.putSerializable("markerInfo", client_info);

            View view = View.inflate(mContext, R.layout.marker_near_client_info, null);
            ImageView iv_position = view.findViewById(R.id.iv_position);
            BubbleLayout bl_pop_near_list = view.findViewById(R.id.bl_pop_near_list);
            TextView tv_crm_client_name = view.findViewById(R.id.tv_crm_client_name);

            // The category decides the pin image and bubble colour; see setBgForCls.
            setBgForCls(JsonUtils.getMapStr(client_info, "cls"), iv_position, bl_pop_near_list);

            String distance = JsonUtils.getMapStr(client_info,"distance");
            String suffix_distance = "";
            // The suffix is added only when distance is present, so name "A" with distance "1.2"
            // shows "A(1.2km)", and with no distance just "A".
            if (!StringUtil.isEmpty(distance)){
                suffix_distance ="(" + distance + "km)";
            }
            tv_crm_client_name.setText(JsonUtils.getMapStr(client_info,"name") + suffix_distance);
            // The view is turned into a bitmap at this point, so the marker shows the text and
            // colours set above.
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
            //设置marker图标
            OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).extraInfo(bundle);
            optionList.add(option);
        }

        // Any touch on the map hides the detail panel; a marker tap shows it again in the click
        // listener.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                mMv_bottom_view.setVisibility(View.GONE);
            }
        });

        // Above 300 markers the options are split by ObjectUtils.fixedGrouping into groups of 300,
        // and one group is added per timer tick, 1000 ms apart, starting at once.
        if (optionList.size()>300){
            try {
                final List<List<OverlayOptions>> groups = ObjectUtils.fixedGrouping(optionList, 300);
                final Timer timer = new Timer();

                timer.schedule(new TimerTask() {
                    int i = 0;
                    @Override
                    public void run() {
                        // The counter advances on the timer thread, and index keeps this tick's
                        // value for the Runnable even if the UI thread runs it later.
                        final int index = i++;
                        // The Timer calls run on its own thread, so the map is changed only inside
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (groups.size() > index) {
                                    // With three groups, ticks 0, 1 and 2 add one group each; at
                                    // index 2 (size - 1) the timer is cancelled before that last
                                    // group is added, so nothing runs after it. The else branch
                                    // also cancels if a tick ever passes the end.
                                    if (index >= groups.size() - 1) {
                                        timer.cancel();
                                    }
                                    mBaiduMap.addOverlays(groups.get(index));
                                    LogUtils.normal("延时绘第" + index + "次");
                                } else {
                                    timer.cancel();
                                }
                            }
                        });
                    }
                }, 0, 1000);//每 1000ms 执行一次
            }catch (Exception e){
                // If grouping or scheduling throws, every marker is added in one call instead.
                LogUtils.error("延时绘报错");
                mBaiduMap.addOverlays(optionList);
            }

        }else {
            mBaiduMap.addOverlays(optionList);
        }

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                Bundle extraInfo = marker.getExtraInfo();
                // Markers with no extras carry no client data, so the panel is left untouched.
                if (extraInfo == null){
                    return false;
                }


                // 底部信息展示
                final LinkedTreeMap<String,Object> client_list = ((LinkedTreeMap<String, Object>) extraInfo.getSerializable("markerInfo"));
                mMv_bottom_view.setVisibility(View.VISIBLE);
                mIctv_crm_nearby_customer_title.setTextLeft(JsonUtils.getMapStr(client_list,"name"));

                String level = JsonUtils.getMapStr(client_list,"level");
                String p_level = StringUtil.isEmpty(level)?"":"("+level+")";
                mIctv_crm_nearby_customer_title.setTextRight(p_level);

                // The panel is reused for every marker, so the phone icon and the earlier owner
                // rows are reset before it is filled again.
                mIv_crm_nearby_delegate_tel.setVisibility(View.GONE);
                mLl_crm_charge.removeAllViews();

                // 获取信息展示需要的参数
                LinkedTreeMap<String ,Object> map_fields = new LinkedTreeMap<>();
                String address = JsonUtils.getMapStr(client_list,"address");
                String location = JsonUtils.getMapStr(client_list,"location");
                if (address.contains(location)) {
                    map_fields.put("地址:  ", address);
                }else {
                    map_fields.put("地址:  ", address);
                }

                // A missing list becomes empty. Each entry is split on spaces into name,
                // department and phone, so "A B 123" gives all three, "A" gives only a name, and
                // any further words are dropped.
                ArrayList<String> clientChargeList = (ArrayList<String>) client_list.get("clientChargeList");
                clientChargeList = clientChargeList== null?new ArrayList<String>():clientChargeList;
                ArrayList<Map<String ,Object>> arr_clientChargeList = new ArrayList<>();
                for (String str : clientChargeList) {
                    Map<String, Object> map = new HashMap<>();
                    String[] split = (""+str).split(" ");
                    if (split.length>=1){
                        map.put("姓名",split[0]);
                    }
                    if (split.length>=2){
                        map.put("部门",split[1]);
                    }
                    if (split.length>=3){
                        map.put("手机",split[2]);
                    }
                    arr_clientChargeList.add(map);
                }
                map_fields.put("负责人:  ", arr_clientChargeList);


                // 判断是否签到
                String is_sign = JsonUtils.getMapStr(client_list, "is_sign");
                String is_sign_leave = JsonUtils.getMapStr(client_list, "is_sign_leave");
                String task_status = JsonUtils.getMapStr(client_list, "task_status");
                // Missing flags count as "0", that is, not signed in or not signed out.
                is_sign = StringUtil.isEmpty(is_sign)?"0":is_sign;
                is_sign_leave = StringUtil.isEmpty(is_sign_leave)?"0":is_sign_leave;
                // With is_sign 0 the visiting icon is hidden and no time row is added. With 1 and
                // is_sign_leave 0 the icon shows along with the sign time. With both 1 the icon is
                // hidden again and sign_time fills both the sign-time and last-visit rows.
                if ("1".equals(is_sign)){   // 已经签到
                    mIv_crm_nearby_visiting.setVisibility(View.VISIBLE);
                    map_fields.put("签到时间:  ", JsonUtils.getMapStr(client_list,"sign_time"));
                }else {    // 未签到拜访
                    mIv_crm_nearby_visiting.setVisibility(View.GONE);
                }
                if ("1".equals(is_sign) && "1".equals(is_sign_leave)){   // 签到后且已签退
                    map_fields.put("最近拜访:  ", JsonUtils.getMapStr(client_list,"sign_time"));
                    mIv_crm_nearby_visiting.setVisibility(View.GONE);
                }

                // Each key inflates one row. The owner key instead adds a sub-row per owner inside
                // that row's title area and hides its own content area.
                for (String title : map_fields.keySet()) {
                    View view = View.inflate(NearbyCustomerMapActivity.this, R.layout.item_pop_map_field, null);
                    LinearLayout ll_pop_title = view.findViewById(R.id.ll_pop_title);
                    LinearLayout ll_pop_content = view.findViewById(R.id.ll_pop_content);
                    TextView tv_item_pop_map_field = view.findViewById(R.id.tv_item_pop_map_field);
                    TextView tv_item_pop_map_content = view.findViewById(R.id.tv_item_pop_map_content);

                    if (title.contains("负责人")) {
                        ArrayList<Map<String, Object>> array = JsonUtils.getArray(map_fields,title);
                        int i = 0;
                        for (Map<String, Object> stringObjectMap : array) {
                            View ownerView = View.inflate(NearbyCustomerMapActivity.this, R.layout.item_pop_map_field, null);
                            TextView tv_item_pop_map_field2 = ownerView.findViewById(R.id.tv_item_pop_map_field);
                            TextView tv_item_pop_map_content2 = ownerView.findViewById(R.id.tv_item_pop_map_content);
                            ll_pop_content.setVisibility(View.GONE);
                            ImageView iv_crm_item_nearby_delegate_tel = ownerView.findViewById(R.id.iv_crm_item_nearby_delegate_tel);

                            final String name = JsonUtils.getMapStr(stringObjectMap,"姓名");
                            final String depart_name = JsonUtils.getMapStr(stringObjectMap,"部门");
                            final String phone = JsonUtils.getMapStr(stringObjectMap,"手机");
                            iv_crm_item_nearby_delegate_tel.setVisibility(View.VISIBLE);
                            iv_crm_item_nearby_delegate_tel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    callPhone(phone, name);
                                }
                            });

                            // Only the first owner shows the label; later ones keep it INVISIBLE
                            // rather than GONE, so their names line up under the first.
                            if (i == 0) {
                                tv_item_pop_map_field2.setText("负责人:  ");
                                tv_item_pop_map_field2.setVisibility(View.VISIBLE);
                                tv_item_pop_map_content2.setText(name + " " + depart_name);
                            }else {
                                tv_item_pop_map_field2.setText("负责人:  ");
                                tv_item_pop_map_field2.setVisibility(View.INVISIBLE);
                                tv_item_pop_map_content2.setText(name + " " + depart_name);
                            }
                            ll_pop_title.addView(ownerView);
                            i++;
                        }
                    }else {
                        tv_item_pop_map_field.setText(title);
                        String s = "";
                        // Joining with an empty string turns the stored value into text before
                        // StringUtil.checkVal.
                        tv_item_pop_map_content.setText(StringUtil.checkVal(s + map_fields.get(title)));
                        ll_pop_content.setVisibility(View.VISIBLE);
                    }
                    mLl_crm_charge.addView(view);
                }





                // These listeners are set again on every marker tap, so each click uses the client
                // map of the marker tapped last.
                mLl_item_map_pop_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The detail screen gets cls parsed to an int under "class" and the client
                        // id under "data".
                        bundle.putInt("class", StringUtil.parseInt(JsonUtils.getMapStr(client_list,"cls")));
                        bundle.putString("data", JsonUtils.getMapStr(client_list,"client_id"));
                        navigateTo("/p2pscrm/activity/file/detail/hospitalfiledetail", bundle);

                    }
                });
                cv_to_navigation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 进入地图导航
                        double lat = StringUtil.parseDouble(JsonUtils.getMapStr(client_list, "lat"));
                        double lng = StringUtil.parseDouble(JsonUtils.getMapStr(client_list, "lng"));
                        MapUtil.showMapListPop(NearbyCustomerMapActivity.this, lat, lng, JsonUtils.getMapStr(client_list,"address"));
                    }
                });
                mPtv_to_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In doctor mode a cls "2" client opens the doctor list for that client;
                        // every other case goes to checkVisit.
                        if (isForDoctor && "2".equals(JsonUtils.getMapStr(client_list,"cls"))){
                            Bundle bundle = new Bundle();
                            bundle.putString("client_id", JsonUtils.getMapStr(client_list, "client_id"));
                            navigateTo("/p2pscrm/activity/visit/create/doctorlist", bundle);
                        }else {
                            checkVisit(client_list);
                        }
                    }
                });
                return false;
            }
        });
    }

    /** 根据类别设置对应的图标背景和气泡颜色
     */
    private void setBgForCls(String cls, ImageView imageView, BubbleLayout bubbleLayout) {
        // Any category other than "1", "3" or "4", including "2" and unknown values, keeps the
        // hospital icon and blue bubble.
        int bg = R.drawable.icon_map_hospital;
        int color = ResUtils.getColor(R.color.icon_blue);
        switch (cls) {
            case "1":
                bg = R.drawable.icon_map_pharmacy;
                color = ResUtils.getColor(R.color.icon_green);
                break;
            case "3":
                bg = R.drawable.icon_map_chain_headquarters;
                color = ResUtils.getColor(R.color.icon_dark_green);
                break;
            case "4":
                bg = R.drawable.icon_map_distributor;
                color = ResUtils.getColor(R.color.icon_blue_purple);
                break;
        }
        imageView.setBackgroundResource(bg);
        bubbleLayout.setBubbleColor(color);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the current title and cls are posted under
        // EC.CRM.NEARBYCUSTOMER, so the chosen category reaches whatever listens for that event.
        super.onBackPressed();

        // 返回时传递数据
        Bundle bundle = new Bundle();
        bundle.putString("title", mTitle);
        bundle.putString("class", cls);
        EventBusUtil.sendEvent(new Event<>(EC.CRM.NEARBYCUSTOMER, bundle));

    }


}
